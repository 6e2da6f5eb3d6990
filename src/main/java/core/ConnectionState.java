package core;

/**
 * What the splash screen found at start: a network, no network but stations cached locally, or
 * neither. It decides where the splash goes next.
 */
public enum ConnectionState {
    ONLINE,
    OFFLINE_WITH_LOCAL_DATA,
    OFFLINE_NO_DATA
}
