package quamevan.music.equailzer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
