package core;

/**
 * The screen the splash opens once it is done: the onboarding on a first start, else the main
 * screen.
 */
public enum LaunchTarget {
    ONBOARDING,
    MAIN
}
