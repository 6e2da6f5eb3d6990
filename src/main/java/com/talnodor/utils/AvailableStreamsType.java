package com.talnodor.utils;

import java.util.List;

import app.library.RadioStation;

import yd.a_2;

/**
 * getAvailableStreams passes its b field to fromJson when parsing "available_streams".
 */
public final class AvailableStreamsType extends a_2<List<RadioStation>> {}
