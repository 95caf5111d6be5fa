package lanrinix.deutschland;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
