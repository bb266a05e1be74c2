package binding;

// A settings value edited as text.
public interface ValueBinding {
    void setValue(String value);

    String getValue();
}
