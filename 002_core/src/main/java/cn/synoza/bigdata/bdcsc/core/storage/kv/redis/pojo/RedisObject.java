/*
 * Encodes and decodes annotated subclasses as compact tagged binary records, using the
 * RedisObjectMapping held in each subclass's static MAPPING field. Each present value is written
 * as a one-byte field number followed by its payload. The payload is fixed-width for Byte, Integer
 * and Long. For String and byte[] it is a two-byte length followed by the bytes. Values go out in
 * ascending field-number order and null values are skipped. toByteArray builds the record and the
 * byte[] constructor reads it back into the same fields.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo;

import java.nio.ByteBuffer;
import java.util.Map;

public abstract class RedisObject {

    public RedisObject() {
    }

    /**
     * With null data every mapped field keeps its default of null. Fields missing from the stream
     * also stay null.
     */
    public RedisObject(byte[] data) {
        if (data == null) {
            return;
        }

        ByteBuffer buf = ByteBuffer.wrap(data);

        final Map<Integer, java.lang.reflect.Field> mapping = this.getMapping().getFieldMapping();
        if (mapping == null) {
            throw new RuntimeException("no mapping configured for class: " + this.getClass());
        }

        while (buf.hasRemaining()) {
            // Masking with 0xff reads the tag as unsigned, so the numbers 128 to 255 map correctly
            // instead of going negative.
            int fieldNumber = buf.get() & 0xff;

            final java.lang.reflect.Field field = mapping.get(fieldNumber);
            if (field == null) {
                // Numbers are written in ascending order, so a number this class does not map (a
                // field of a newer version) has only such fields after it, of unknown length.
                break;
            }

            final Class<?> type = field.getType();
            try {
                if (type == Byte.class) {
                    field.set(this, new Byte(buf.get()));
                } else if (type == Long.class) {
                    field.set(this, new Long(buf.getLong()));
                } else if (type == String.class) {
                    // The length prefix is a big-endian short holding the byte count, as written
                    // by toByteArray.
                    short len = buf.getShort();
                    byte[] array = new byte[len];
                    buf.get(array);

                    // Bytes are turned into text with the platform default charset, matching
                    // getBytes in toByteArray.
                    field.set(this, new String(array));
                } else if (type == byte[].class) {
                    short len = buf.getShort();
                    byte[] array = new byte[len];
                    buf.get(array);

                    field.set(this, array);
                } else if (type == Integer.class) {
                    field.set(this, new Integer(buf.getInt()));
                } else {
                    throw new RuntimeException("unsupported type: " + type);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        buf.clear();
    }

    public byte[] toByteArray() {
        // The whole record must fit in 2048 bytes; a larger one makes a put throw
        // BufferOverflowException.
        ByteBuffer buf = ByteBuffer.allocate(2048);

        final Map<Integer, java.lang.reflect.Field> mapping = this.getMapping().getFieldMapping();
        final int mapSize = mapping.size();
        // Field numbers must run from 1 to the mapping size without gaps, because each
        // mapping.get(i) result is dereferenced. Example: a Long field numbered 2 holding 5 adds
        // nine bytes, the tag 0x02 then eight big-endian bytes.
        for (int i = 1; i <= mapSize; ++i) {
            java.lang.reflect.Field field = mapping.get(i);
            Class<?> type = field.getType();
            try {
                if (type == Byte.class) {
                    Byte v = (Byte) field.get(this);
                    if (v != null) {
                        buf.put((byte)i);
                        buf.put((byte) v);
                    }
                } else if (type == Long.class) {
                    Long v = (Long) field.get(this);
                    if (v != null) {
                        buf.put((byte)i);
                        buf.putLong(v);
                    }
                } else if (type == String.class) {
                    String v = (String) field.get(this);
                    if (v != null) {
                        buf.put((byte)i);
                        buf.putShort((short) (v.getBytes().length));
                        buf.put(v.getBytes());
                    }
                } else if (type == byte[].class) {
                    byte[] v = (byte[]) field.get(this);
                    if (v != null) {
                        buf.put((byte)i);
                        buf.putShort((short) v.length);
                        buf.put(v);
                    }
                } else if (type == Integer.class) {
                    Integer v = (Integer) field.get(this);
                    if (v != null) {
                        buf.put((byte)i);
                        buf.putInt(v);
                    }
                } else {
                    throw new RuntimeException("unsupported type: " + type);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        // flip sets the limit to the bytes written, so only the encoded record is copied out, not
        // the unused capacity.
        buf.flip();
        byte[] ret = new byte[buf.limit()];

        buf.get(ret);

        return ret;
    }

    /**
     * Looks up a static field named exactly MAPPING declared on the concrete class itself. Any
     * failure to find or read it becomes a RuntimeException.
     */
    protected RedisObjectMapping getMapping() {
        try {
            return (RedisObjectMapping) this.getClass().getDeclaredField("MAPPING").get(null);
        } catch (Exception e) {
            throw new RuntimeException("no static field named \"MAPPING\" found in class: " + this.getClass());
        }
    }
}
