package common;

// Language codes the settings page offers; slot 0 is the system language.
public final class Languages {
    public static String[] codes;
}
