package app.terminal.ui;

import binding.ValueBinding;

import java.lang.reflect.Field;

/**
 * Binds a settings field by name. The data mode reads as "true" for hex; text that does not parse
 * keeps the old value.
 */
public final class FieldBinding implements ValueBinding {
    public final Object section;
    public final Field field;

    public FieldBinding(Object section, String name) {
        this.section = section;
        try {
            field = section.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void setValue(String value) {
        try {
            Class<?> type = field.getType();
            if (field.getName().equals("dataMode")) {
                field.set(section, Boolean.parseBoolean(value) ? "data_mode_hex" : "data_mode_text");
            } else if (type == float.class) {
                field.setFloat(section, Float.parseFloat(value));
            } else if (type == int.class) {
                field.setInt(section, Integer.parseInt(value.trim()));
            } else {
                field.setBoolean(section, Boolean.parseBoolean(value));
            }
        } catch (NumberFormatException | IllegalAccessException e) {
            e.printStackTrace(System.err);
        }
    }

    @Override
    public String getValue() {
        try {
            Object value = field.get(section);
            return field.getName().equals("dataMode") ? String.valueOf("data_mode_hex".equals(value)) : String.valueOf(value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
