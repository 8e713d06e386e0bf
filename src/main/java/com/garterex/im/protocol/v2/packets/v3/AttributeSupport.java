/*
 * Holds a set of typed values keyed by 16-bit numbers and reads and writes them on a PacketBuffer.
 * Setters wrap each value in an AttributeValue that records its type tag. Getters return the value
 * only when the stored tag matches the type asked for. encode and decode move the whole set as a
 * one-byte count followed by, for each entry, a short key, a one-byte tag and a payload. Every
 * method casts its key to short, so all of them share the same key space.
 */
package com.garterex.im.protocol.v2.packets.v3;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketSupport;

import java.util.HashMap;
import java.util.Map;

public class AttributeSupport {
    /**
     * Keys are the int argument cast to short, so keys that differ only above the low 16 bits
     * collide: 65537 and 1 both land on 1.
     */
    private Map<Short, AttributeValue> map = new HashMap<Short, AttributeValue>();

    public int getCount() {
        return map.size();
    }

    /**
     * Writes each entry to standard output as key ----> value. Numeric types print the stored
     * long, byte arrays print the array's default toString, and an unrecognized tag prints null.
     */
    public void print() {
        for (Map.Entry<Short, AttributeValue> entry : map.entrySet()) {
            Object val = null;

            switch (entry.getValue().type) {
                case AttributeValue.SHORT_TYPE:
                case AttributeValue.INT_TYPE:
                case AttributeValue.LONG_TYPE:
                case AttributeValue.BYTE_TYPE:
                    val = entry.getValue().decimalValue;
                    break;

                case AttributeValue.STRING_TYPE:
                    val = entry.getValue().stringValue;
                    break;

                case AttributeValue.BYTE_ARRAY_TYPE:
                    val = entry.getValue().byteArray;
                    break;
            }
            System.out.println(entry.getKey() + " ----> " + val);
        }
    }

    /**
     * Each typed getter returns null both when the key is absent and when it holds another type.
     * For example, after setShortAttribute(7, 5), getIntAttribute(7) returns null, not 5.
     */
    public byte[] getByteArrayAttribute(int key) {
        AttributeValue val = map.get((short) key);
        if (val == null) {
            return null;
        }
        if (val.type != AttributeValue.BYTE_ARRAY_TYPE) {
            return null;
        }
        return val.byteArray;
    }

    public Integer getByteAttribute(int key) {
        AttributeValue val = map.get((short) key);
        if (val == null) {
            return null;
        }
        if (val.type != AttributeValue.BYTE_TYPE) {
            return null;
        }
        // When the value was set through setByteAttribute, decimalValue is at most 0xff, so this
        // cast keeps the value.
        return (int) val.decimalValue;
    }

    public Integer getShortAttribute(int key) {
        AttributeValue val = map.get((short) key);
        if (val == null) {
            return null;
        }
        if (val.type != AttributeValue.SHORT_TYPE) {
            return null;
        }
        return (int) val.decimalValue;
    }

    public Integer getIntAttribute(int key) {
        AttributeValue val = map.get((short) key);
        if (val == null) {
            return null;
        }
        if (val.type != AttributeValue.INT_TYPE) {
            return null;
        }
        // intValue stores the value unsigned, and this cast restores the signed int: -1 is stored
        // as 4294967295 and comes back as -1.
        return (int) val.decimalValue;
    }

    public Long getLongAttribute(int key) {
        AttributeValue val = map.get((short) key);
        if (val == null) {
            return null;
        }
        if (val.type != AttributeValue.LONG_TYPE) {
            return null;
        }
        return val.decimalValue;
    }

    public String getStringAttribute(int key) {
        AttributeValue val = map.get((short) key);
        if (val == null) {
            return null;
        }
        if (val.type != AttributeValue.STRING_TYPE) {
            return null;
        }
        return val.stringValue;
    }

    /**
     * Each setter replaces whatever was stored under the key, whatever its previous type.
     */
    public void setByteAttribute(int key, int val) {
        map.put((short) key, AttributeValue.byteValue(val));
    }

    public void setShortAttribute(int key, int val) {
        map.put((short) key, AttributeValue.shortValue(val));
    }

    public void setIntAttribute(int key, int val) {
        map.put((short) key, AttributeValue.intValue(val));
    }

    public void setLongAttribute(int key, long val) {
        map.put((short) key, AttributeValue.longValue(val));
    }

    public void setStringAttribute(int key, String val) {
        map.put((short) key, AttributeValue.stringValue(val));
    }

    public void setByteArrayAttribute(int key, byte[] val) {
        map.put((short) key, AttributeValue.byteArrayValue(val));
    }

    public void removeAttribute(int key) {
        map.remove((short) key);
    }

    /**
     * Adds the decoded entries to the existing map without clearing it, so a key read again
     * overwrites the earlier value.
     */
    public void decode(PacketBuffer in) throws ProtocolException {
        int size = in.getByte();

        for (int i = 0; i < size; ++i) {
            int shortKey = in.getShort();

            AttributeValue value = new AttributeValue();
            // The value is put only after it decodes. An unknown type tag throws here and leaves
            // the entries read so far in the map.
            value.decode(in);
            map.put((short) shortKey, value);
        }
    }

    public void encode(PacketBuffer out) throws ProtocolException {
        int size = map.size();
        // More than 255 entries are rejected before anything is written.
        if (size > 255)
            throw new ProtocolException("attribute size > 255");

        out.writeByte(size);

        // Entries are written in HashMap iteration order, not insertion order; decode reads them
        // back without relying on any order.
        for (Map.Entry<Short, AttributeValue> entry : map.entrySet()) {
            out.writeShort(entry.getKey());
            entry.getValue().encode(out);
        }
    }

    /**
     * One tagged value. type selects which of decimalValue, stringValue or byteArray is
     * meaningful. On the wire it is a one-byte tag followed by that field's encoding.
     */
    private static class AttributeValue implements PacketSupport {
        private static final int BYTE_TYPE = 0;
        private static final int SHORT_TYPE = 1;
        private static final int INT_TYPE = 2;
        private static final int LONG_TYPE = 3;
        private static final int STRING_TYPE = 4;
        private static final int BYTE_ARRAY_TYPE = 5;

        private int type;

        /**
         * Shared by all four numeric tags. The factories store byte, short and int inputs masked
         * to their unsigned range.
         */
        private long decimalValue;
        private String stringValue;
        private byte[] byteArray;

        public static AttributeValue byteArrayValue(byte[] val) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = BYTE_ARRAY_TYPE;
            attributeValue.byteArray = val;
            return attributeValue;
        }

        public static AttributeValue byteValue(int val) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = BYTE_TYPE;
            // For example, 300 & 0xff gives 44, and -1 gives 255.
            attributeValue.decimalValue = (long) val & 0xff;
            return attributeValue;
        }

        public static AttributeValue shortValue(int val) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = SHORT_TYPE;
            attributeValue.decimalValue = (long) val & 0xffff;
            return attributeValue;
        }

        public static AttributeValue intValue(int val) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = INT_TYPE;
            attributeValue.decimalValue = (long) val & 0xffffffffL;
            return attributeValue;
        }

        public static AttributeValue longValue(long val) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = LONG_TYPE;
            attributeValue.decimalValue = val;
            return attributeValue;
        }

        public static AttributeValue stringValue(String val) {
            AttributeValue attributeValue = new AttributeValue();
            attributeValue.type = STRING_TYPE;
            // A null string becomes empty, so encode never gets a null from this factory.
            attributeValue.stringValue = (val == null) ? "" : val;
            return attributeValue;
        }

        @Override
        public void encode(PacketBuffer out) throws ProtocolException {
            // The tag is written first because decode reads it first to choose the payload reader;
            // the two switches must stay in step.
            out.writeByte(type);

            switch (type) {
                case BYTE_TYPE:
                    out.writeByte((int) decimalValue);
                    break;

                case SHORT_TYPE:
                    out.writeShort((int) decimalValue);
                    break;

                case INT_TYPE:
                    // Narrowing the unsigned long back to int writes the same 32 bits: 4294967295
                    // is written as -1.
                    out.writeInt((int) decimalValue);
                    break;

                case LONG_TYPE:
                    out.writeLong(decimalValue);
                    break;

                case STRING_TYPE:
                    out.writeString(stringValue);
                    break;

                case BYTE_ARRAY_TYPE:
                    out.writePrefixedBytes(byteArray);
                    break;

                default:
                    throw new ProtocolException("Unknown value type = " + type);
            }
        }

        @Override
        public void decode(PacketBuffer in) throws ProtocolException {
            type = in.getByte();

            switch (type) {
                case BYTE_TYPE:
                    decimalValue = in.getByte();
                    break;

                case SHORT_TYPE:
                    decimalValue = in.getShort();
                    break;

                case INT_TYPE:
                    // Masking keeps the int unsigned, matching what intValue stores.
                    decimalValue = in.getInt() & 0xffffffffL;
                    break;

                case LONG_TYPE:
                    decimalValue = in.getLong();
                    break;

                case STRING_TYPE:
                    stringValue = in.getString();
                    break;

                case BYTE_ARRAY_TYPE:
                    byteArray = in.getPrefixedBytes();
                    break;

                default:
                    throw new ProtocolException("Unknown value type = " + type);
            }
        }
    }

    /**
     * The copy gets its own map, but both maps point to the same AttributeValue objects, so byte
     * arrays are shared and not copied. Adding or removing keys in the copy leaves the original
     * unchanged.
     */
    public AttributeSupport getCopy() {
        AttributeSupport attr = new AttributeSupport();
        attr.map.putAll(this.map);
        return attr;
    }
}
