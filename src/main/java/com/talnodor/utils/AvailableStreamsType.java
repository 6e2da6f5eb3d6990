package com.talnodor.utils;

import java.util.List;

import app.library.RadioStation;

import com.google.gson.reflect.TypeToken;

/**
 * getAvailableStreams passes its type to fromJson when parsing "available_streams".
 */
public final class AvailableStreamsType extends TypeToken<List<RadioStation>> {}
