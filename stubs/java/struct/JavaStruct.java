// Stand-in for the JavaStruct library's struct.JavaStruct packer (not served by any registry).
package struct;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Packs the public {@link StructField} fields of a {@link StructClass} object into bytes, and reads
 * them back, in ascending field order. byte takes 1 byte, short 2, int 4 and long 8, in the given
 * byte order. An array is written element by element at its current length, and unpacking fills
 * an array at its current length, so the caller sizes it first. A field whose type is itself a
 * struct class is written in place.
 */
public final class JavaStruct {

    private JavaStruct() {
    }

    public static byte[] pack(Object obj, ByteOrder order) throws StructException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer scratch = ByteBuffer.allocate(8).order(order);
        writeStruct(obj, out, scratch);
        return out.toByteArray();
    }

    public static void unpack(Object obj, byte[] data, ByteOrder order) throws StructException {
        ByteBuffer in = ByteBuffer.wrap(data).order(order);
        try {
            readStruct(obj, in);
        } catch (BufferUnderflowException e) {
            throw new StructException("Not enough bytes to unpack " + obj.getClass().getName(), e);
        }
    }

    private static List<Field> structFields(Class<?> cls) throws StructException {
        if (!cls.isAnnotationPresent(StructClass.class)) {
            throw new StructException(cls.getName() + " is not a @StructClass");
        }
        List<Field> fields = new ArrayList<Field>();
        // getFields() finds only public fields, while the library also packs private fields
        // through their getters and setters.
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && f.isAnnotationPresent(StructField.class)) {
                fields.add(f);
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                int x = a.getAnnotation(StructField.class).order();
                int y = b.getAnnotation(StructField.class).order();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        return fields;
    }

    private static Object get(Field f, Object obj) throws StructException {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new StructException("Cannot read field " + f.getName(), e);
        }
    }

    private static void writeStruct(Object obj, ByteArrayOutputStream out, ByteBuffer scratch) throws StructException {
        for (Field f : structFields(obj.getClass())) {
            Object value = get(f, obj);
            if (value == null) {
                throw new StructException("Field " + f.getName() + " of " + obj.getClass().getName() + " is null");
            }
            writeValue(f.getType(), value, out, scratch);
        }
    }

    private static void writeValue(Class<?> type, Object value, ByteArrayOutputStream out, ByteBuffer scratch)
            throws StructException {
        if (type.isArray()) {
            Class<?> component = type.getComponentType();
            // Arrays go out at their full length, with no length-marker field as the library's
            // ArrayLengthMarker gives.
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object element = Array.get(value, i);
                if (element == null) {
                    throw new StructException("Element " + i + " of a " + component.getName() + " array is null");
                }
                writeValue(component, element, out, scratch);
            }
            return;
        }
        scratch.clear();
        // Only byte, short, int and long are handled, so boolean, char, float and double fields
        // fail here, unlike the library, which packs them.
        if (type == byte.class) {
            scratch.put((Byte) value);
        } else if (type == short.class) {
            scratch.putShort((Short) value);
        } else if (type == int.class) {
            scratch.putInt((Integer) value);
        } else if (type == long.class) {
            scratch.putLong((Long) value);
        } else if (type.isAnnotationPresent(StructClass.class)) {
            writeStruct(value, out, scratch);
            return;
        } else {
            throw new StructException("Unsupported field type " + type.getName());
        }
        out.write(scratch.array(), 0, scratch.position());
    }

    private static void readStruct(Object obj, ByteBuffer in) throws StructException {
        for (Field f : structFields(obj.getClass())) {
            Class<?> type = f.getType();
            Object current = get(f, obj);
            try {
                if (type.isArray()) {
                    if (current == null) {
                        throw new StructException("Array field " + f.getName() + " must be sized before unpacking");
                    }
                    readArray(current, in);
                } else if (type.isPrimitive()) {
                    f.set(obj, readPrimitive(type, in));
                } else {
                    if (current == null) {
                        current = newStruct(type);
                        f.set(obj, current);
                    }
                    readStruct(current, in);
                }
            } catch (IllegalAccessException e) {
                throw new StructException("Cannot write field " + f.getName(), e);
            }
        }
    }

    private static void readArray(Object array, ByteBuffer in) throws StructException {
        Class<?> component = array.getClass().getComponentType();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            if (component.isArray()) {
                Object inner = Array.get(array, i);
                if (inner == null) {
                    throw new StructException("Element " + i + " of a nested array must be sized before unpacking");
                }
                readArray(inner, in);
            } else if (component.isPrimitive()) {
                Array.set(array, i, readPrimitive(component, in));
            } else {
                Object element = Array.get(array, i);
                if (element == null) {
                    element = newStruct(component);
                    Array.set(array, i, element);
                }
                readStruct(element, in);
            }
        }
    }

    private static Object readPrimitive(Class<?> type, ByteBuffer in) throws StructException {
        if (type == byte.class) {
            return in.get();
        } else if (type == short.class) {
            return in.getShort();
        } else if (type == int.class) {
            return in.getInt();
        } else if (type == long.class) {
            return in.getLong();
        }
        throw new StructException("Unsupported field type " + type.getName());
    }

    private static Object newStruct(Class<?> type) throws StructException {
        if (!type.isAnnotationPresent(StructClass.class)) {
            throw new StructException("Unsupported field type " + type.getName());
        }
        try {
            return type.getConstructor().newInstance();
        } catch (Exception e) {
            throw new StructException("Cannot create " + type.getName(), e);
        }
    }
}
