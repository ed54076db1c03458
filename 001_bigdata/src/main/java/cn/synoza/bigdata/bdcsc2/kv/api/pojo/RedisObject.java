/*
 * Stores a subclass as a compact byte record in which each non-null field is written as a one-byte
 * id followed by its value. The byte[] constructor reads such a record back into the fields. Ids
 * and fields come from the RedisObjectMapping in the subclass's static MAPPING field. Byte,
 * Integer and Long take 1, 4 and 8 bytes. String and byte[] values carry a two-byte length first.
 * Null fields are not written, so they stay null after decoding.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.pojo;

import java.nio.ByteBuffer;
import java.util.Map;

public abstract class RedisObject {

    public RedisObject(){
    }

    public RedisObject(byte[] data) {
        // Null data leaves every field unset, the same as the no-argument constructor.
        if (data == null) return;
        ByteBuffer buf = ByteBuffer.wrap(data);
        Map<Integer, java.lang.reflect.Field> mapping = getMapping().getFieldMapping();
        if (null == mapping) throw new RuntimeException("no mapping configured for class: " + getClass());
        while (buf.hasRemaining()) {
            // Masking makes the id unsigned (0 to 255), so a byte 0x80 maps to id 128 rather than
            // -128, matching the (byte) i cast used when writing.
            int field = buf.get() & 0xFF;
            java.lang.reflect.Field f = mapping.get(field);
            // Ids are written in ascending order, so an id this class does not map (a field of a
            // newer version) leaves only such fields after it; their lengths are unknown here.
            if (null == f) break;
            Class<?> type = f.getType();
            try {
                if (type == Byte.class) {
                    f.set(this,new Byte(buf.get()));
                } else if (type == Long.class) {
                    f.set(this,new Long(buf.getLong()));
                } else if (type == String.class) {
                    // The length is read as a signed big-endian short, and the text is decoded
                    // with the platform default charset. The writer must use that same charset.
                    short len = buf.getShort();
                    byte[] array = new byte[len];
                    buf.get(array);
                    f.set(this,new String(array));
                } else if (type == byte[].class) {
                    short len = buf.getShort();
                    byte[] array = new byte[len];
                    buf.get(array);
                    f.set(this,array);
                } else if (type == Integer.class) {
                    f.set(this,new Integer(buf.getInt()));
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
        // The buffer has a fixed 2048-byte capacity, and a larger encoding makes put throw
        // BufferOverflowException. For example, Long id 1 takes 1+8 = 9 bytes and String "abc"
        // with id 2 takes 1+2+3 = 6 bytes.
        ByteBuffer buf = ByteBuffer.allocate(2048);
        Map<Integer, java.lang.reflect.Field> mapping = getMapping().getFieldMapping();
        int mapSize = mapping.size();
        // Ids are looked up as 1 to mapping.size(), so fields are expected to be numbered
        // consecutively from 1. Writing them in ascending order lets the decoder stop at the first
        // id it does not know.
        for (int i = 1; i <= mapSize; ++i) {
            java.lang.reflect.Field f = mapping.get(i);
            Class<?> type = f.getType();
            try {
                if (type == Byte.class) {
                    Byte v = (Byte) f.get(this);
                    if (v != null) {
                        buf.put((byte) i);
                        buf.put(v.byteValue());
                    }
                } else if (type == Long.class) {
                    Long v = (Long) f.get(this);
                    if (v != null) {
                        buf.put((byte) i);
                        buf.putLong(v.longValue());
                    }
                } else if (type == String.class) {
                    String v = (String) f.get(this);
                    if (v != null) {
                        buf.put((byte) i);
                        buf.putShort((short) v.getBytes().length);
                        buf.put(v.getBytes());
                    }
                } else if (type == byte[].class) {
                    byte[] v = (byte[]) (byte[]) f.get(this);
                    if (v != null) {
                        buf.put((byte) i);
                        buf.putShort((short) v.length);
                        buf.put(v);
                    }
                } else if (type == Integer.class) {
                    Integer v = (Integer) f.get(this);
                    if (v != null) {
                        buf.put((byte) i);
                        buf.putInt(v.intValue());
                    }
                } else {
                    throw new RuntimeException("unsupported type: " + type);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // flip sets the limit to the bytes actually written, so the returned array holds only the
        // record and not the whole 2048-byte buffer.
        buf.flip();
        byte[] ret = new byte[buf.limit()];
        buf.get(ret);
        return ret;
    }

    /**
     * getDeclaredField looks at the runtime class only, so each concrete subclass must declare its
     * own static MAPPING. Otherwise encoding and decoding fail with a RuntimeException.
     */
    protected RedisObjectMapping getMapping() {
        try {
            return (RedisObjectMapping) getClass().getDeclaredField("MAPPING").get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
