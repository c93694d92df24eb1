/*
 * Stores six independent user settings on the device in MIDP record stores: country, time zone,
 * login credentials, operator, language and quality. Each setting has its own named store that
 * holds a single record with ID 1. Each save method encodes fields with DataOutputStream.writeUTF
 * and writes the bytes to record 1. Each load method reads record 1 back and decodes the fields in
 * the same order, so the write order in a save method and the read order in its load method
 * together define that record's format. All exceptions are swallowed: saves and deletes give no
 * sign of failure, and loads report failure by returning null.
 */
package ru.zalneren;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import ru.talrolor.client.model.data.items.Credentials;
import ru.talrolor.client.model.data.items.Country;
import ru.talrolor.client.model.data.items.OperatorItem;
import ru.talrolor.client.model.data.items.Quality;
import ru.talrolor.client.model.data.items.TimeZoneInfo;

/**
 * All members are static and the class keeps no fields, so no instance is needed and the settings
 * can be saved, loaded or deleted in any order.
 */
public final class SettingsStore {

    /**
     * Deletes the whole "time-zone" store rather than just record 1, and ignores the exception for
     * a missing store, so calling it twice does no harm. A later loadTimeZone recreates the store
     * empty and returns null.
     */
    public static void deleteTimeZone() {
        try {
            RecordStore.deleteRecordStore("time-zone");
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the whole "country" store, after which loadCountry returns null until saveCountry
     * runs again.
     */
    public static void deleteCountry() {
        try {
            RecordStore.deleteRecordStore("country");
        } catch (Exception e) {
        }
    }

    /**
     * Writes code and then name, each as a two-byte length followed by its bytes, so code "ab" and
     * name "xyz" make a 9-byte record. A null country or a null field throws inside the try and is
     * swallowed, so nothing is written, although the store has already been created.
     */
    public static void saveCountry(final Country country) {
        RecordStore rs = null;
        try {
            // Passing true creates the store on first use. If opening fails, rs stays null and the
            // method skips straight to the end without writing.
            rs = RecordStore.openRecordStore("country", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayOutputStream byteOut = null;
            DataOutputStream out = null;
            try {
                byteOut = new ByteArrayOutputStream();
                out = new DataOutputStream(byteOut);
                out.writeUTF(country.code);
                out.writeUTF(country.name);
                // Flushing makes sure every written byte has reached byteOut before toByteArray
                // copies it out.
                out.flush();
                byte[] data = byteOut.toByteArray();
                // Overwrite record 1, or create it when the store is still empty
                try {
                    rs.setRecord(1, data, 0, data.length);
                } catch (Exception e) {
                    // In a newly created store, the first added record gets ID 1 under MIDP, so
                    // later setRecord and getRecord calls on ID 1 find it.
                    rs.addRecord(data, 0, data.length);
                }
                byteOut.reset();
            } catch (Exception e) {
            } finally {
                try {
                    if (byteOut != null) {
                        byteOut.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // Closing happens outside the write block, so the store is still closed when encoding or
        // writing threw, which keeps each open matched by one close.
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a filled Country when record 1 decodes. It returns null when the record is missing,
     * too long or malformed, or when closing the streams fails. If the store cannot be opened at
     * all, it returns the new Country with its fields unset.
     */
    public static Country loadCountry() {
        Country country = new Country();
        RecordStore rs = null;
        // The fixed 1000-byte buffer limits the record size: getRecord throws for a longer record,
        // and the method then returns null.
        byte[] data = new byte[1000];
        try {
            rs = RecordStore.openRecordStore("country", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayInputStream byteIn = null;
            DataInputStream in = null;
            try {
                // Wrapping the buffer before getRecord fills it works because ByteArrayInputStream
                // reads the given array directly rather than a copy, so readUTF sees the bytes
                // that getRecord writes later.
                byteIn = new ByteArrayInputStream(data);
                in = new DataInputStream(byteIn);
                // Because the store was opened with create true, a missing store arrives here
                // empty, so getRecord(1) throws and the result becomes null.
                rs.getRecord(1, data, 0);
                // Reads must follow saveCountry's order, code then name. Swapping them would put
                // the name into code without any error.
                country.code = in.readUTF();
                country.name = in.readUTF();
            } catch (Exception e) {
                country = null;
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    // A failure while closing the streams also discards the decoded value, so the
                    // caller sees it as a missing setting.
                    country = null;
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }

        return country;
    }

    /**
     * The field order id, isDefault, offset, displayName is the record format and must match
     * loadTimeZone. The boolean takes one byte, so id "ab", offset "abc" and name "abcd" give 4 +
     * 1 + 5 + 6 = 16 bytes.
     */
    public static void saveTimeZone(final TimeZoneInfo timeZoneInfo) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("time-zone", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayOutputStream byteOut = null;
            DataOutputStream out = null;
            try {
                byteOut = new ByteArrayOutputStream();
                out = new DataOutputStream(byteOut);
                out.writeUTF(timeZoneInfo.id);
                // The flag sits between id and offset, so loadTimeZone must read it at that point
                // or every later field shifts by one byte.
                out.writeBoolean(timeZoneInfo.isDefault);
                out.writeUTF(timeZoneInfo.offset);
                out.writeUTF(timeZoneInfo.displayName);
                out.flush();
                byte[] data = byteOut.toByteArray();
                try {
                    rs.setRecord(1, data, 0, data.length);
                } catch (Exception e) {
                    // This is the same fallback as in saveCountry: it adds the record when record
                    // 1 does not exist yet.
                    rs.addRecord(data, 0, data.length);
                }
                byteOut.reset();
            } catch (Exception e) {
            } finally {
                try {
                    if (byteOut != null) {
                        byteOut.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same return rules as loadCountry: null on a missing or unreadable record, and an
     * empty TimeZoneInfo only when the store cannot be opened.
     */
    public static TimeZoneInfo loadTimeZone() {
        TimeZoneInfo timeZoneInfo = new TimeZoneInfo();
        RecordStore rs = null;
        byte[] data = new byte[1000];
        try {
            rs = RecordStore.openRecordStore("time-zone", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayInputStream byteIn = null;
            DataInputStream in = null;
            try {
                byteIn = new ByteArrayInputStream(data);
                in = new DataInputStream(byteIn);
                rs.getRecord(1, data, 0);
                timeZoneInfo.id = in.readUTF();
                // If the stored bytes were written in a different order, the reads misalign and
                // produce wrong strings or an EOFException, which turns the result into null.
                timeZoneInfo.isDefault = in.readBoolean();
                timeZoneInfo.offset = in.readUTF();
                timeZoneInfo.displayName = in.readUTF();
            } catch (Exception e) {
                timeZoneInfo = null;
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    timeZoneInfo = null;
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }

        return timeZoneInfo;
    }

    /**
     * Deletes the whole "user-info" store, so loadUserInfo returns null afterwards.
     */
    public static void deleteUserInfo() {
        try {
            RecordStore.deleteRecordStore("user-info");
        } catch (Exception e) {
        }
    }

    /**
     * Stores login and then password as two length-prefixed strings in record 1 of "user-info". A
     * null field throws inside the try and leaves the previous record unchanged.
     */
    public static void saveUserInfo(final Credentials credentials) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("user-info", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayOutputStream byteOut = null;
            DataOutputStream out = null;
            try {
                byteOut = new ByteArrayOutputStream();
                out = new DataOutputStream(byteOut);
                out.writeUTF(credentials.login);
                out.writeUTF(credentials.password);
                out.flush();
                byte[] data = byteOut.toByteArray();
                try {
                    rs.setRecord(1, data, 0, data.length);
                } catch (Exception e) {
                    rs.addRecord(data, 0, data.length);
                }
                byteOut.reset();
            } catch (Exception e) {
            } finally {
                try {
                    if (byteOut != null) {
                        byteOut.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike loadCountry, the result stays null until the store has opened, so an open failure
     * also returns null and every failure looks the same to the caller.
     */
    public static Credentials loadUserInfo() {
        Credentials userInfo = null;
        RecordStore rs = null;
        byte[] data = new byte[1000];
        try {
            rs = RecordStore.openRecordStore("user-info", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayInputStream byteIn = null;
            DataInputStream in = null;
            try {
                // The Credentials object is created inside the try so that any later failure can
                // reset it to null.
                userInfo = new Credentials();
                byteIn = new ByteArrayInputStream(data);
                in = new DataInputStream(byteIn);
                rs.getRecord(1, data, 0);
                userInfo.login = in.readUTF();
                userInfo.password = in.readUTF();
            } catch (Exception e) {
                userInfo = null;
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    userInfo = null;
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }

        return userInfo;
    }

    /**
     * The store name "provider-id" is also used by saveOperator and loadOperator, so all three
     * must change together.
     */
    public static void deleteOperator() {
        try {
            RecordStore.deleteRecordStore("provider-id");
        } catch (Exception e) {
        }
    }

    /**
     * Writes id, then name, in the order loadOperator reads them.
     */
    public static void saveOperator(final OperatorItem operatorItem) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("provider-id", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayOutputStream byteOut = null;
            DataOutputStream out = null;
            try {
                byteOut = new ByteArrayOutputStream();
                out = new DataOutputStream(byteOut);
                out.writeUTF(operatorItem.id);
                out.writeUTF(operatorItem.name);
                out.flush();
                byte[] data = byteOut.toByteArray();
                try {
                    rs.setRecord(1, data, 0, data.length);
                } catch (Exception e) {
                    rs.addRecord(data, 0, data.length);
                }
                byteOut.reset();
            } catch (Exception e) {
            } finally {
                try {
                    if (byteOut != null) {
                        byteOut.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same return rules as loadCountry: null when record 1 is missing or unreadable,
     * and an empty OperatorItem only when the store cannot be opened.
     */
    public static OperatorItem loadOperator() {
        OperatorItem operatorItem = new OperatorItem();
        RecordStore rs = null;
        byte[] data = new byte[1000];
        try {
            rs = RecordStore.openRecordStore("provider-id", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayInputStream byteIn = null;
            DataInputStream in = null;
            try {
                byteIn = new ByteArrayInputStream(data);
                in = new DataInputStream(byteIn);
                rs.getRecord(1, data, 0);
                // Reads id before name, matching the order that saveOperator writes.
                operatorItem.id = in.readUTF();
                operatorItem.name = in.readUTF();
            } catch (Exception e) {
                operatorItem = null;
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    operatorItem = null;
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }

        return operatorItem;
    }

    /**
     * This is the only save method that checks its argument: a null language returns at once
     * without opening, creating or changing the "tv-lang" store. A language "en" is stored as a
     * 4-byte record.
     */
    public static void saveLanguage(final String language) {
        if (language != null) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore("tv-lang", true);
            } catch (Exception e) {
            }
            if (rs != null) {
                ByteArrayOutputStream byteOut = null;
                DataOutputStream out = null;
                try {
                    byteOut = new ByteArrayOutputStream();
                    out = new DataOutputStream(byteOut);
                    out.writeUTF(language);
                    out.flush();
                    byte[] data = byteOut.toByteArray();
                    try {
                        rs.setRecord(1, data, 0, data.length);
                    } catch (Exception e) {
                        rs.addRecord(data, 0, data.length);
                    }
                    byteOut.reset();
                } catch (Exception e) {
                } finally {
                    try {
                        if (byteOut != null) {
                            byteOut.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the saved string, or null when the store cannot be opened or record 1 is missing,
     * longer than 1000 bytes or malformed. Callers cannot tell these cases apart.
     */
    public static String loadLanguage() {
        String language = null;
        RecordStore rs = null;
        byte[] data = new byte[1000];
        try {
            rs = RecordStore.openRecordStore("tv-lang", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayInputStream byteIn = null;
            DataInputStream in = null;
            try {
                byteIn = new ByteArrayInputStream(data);
                in = new DataInputStream(byteIn);
                rs.getRecord(1, data, 0);
                // Only one string is read, so any bytes in the buffer after it are ignored.
                language = in.readUTF();
            } catch (Exception e) {
                language = null;
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    language = null;
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }

        return language;
    }

    /**
     * Deletes the whole "tv-lang" store, so loadLanguage returns null until saveLanguage runs
     * again.
     */
    public static void deleteLanguage() {
        try {
            RecordStore.deleteRecordStore("tv-lang");
        } catch (Exception e) {
        }
    }

    /**
     * Decodes level, label and value in the order saveQuality writes them. Like loadUserInfo, it
     * returns null in every failure case, including when the store cannot be opened.
     */
    public static Quality loadQuality() {
        Quality quality = null;
        RecordStore rs = null;
        byte[] data = new byte[1000];
        try {
            rs = RecordStore.openRecordStore("quality", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayInputStream byteIn = null;
            DataInputStream in = null;
            try {
                quality = new Quality();
                byteIn = new ByteArrayInputStream(data);
                in = new DataInputStream(byteIn);
                rs.getRecord(1, data, 0);
                // All three fields are strings. If saveQuality stored any of them as another type,
                // these reads would have to change to match.
                quality.level = in.readUTF();
                quality.label = in.readUTF();
                quality.value = in.readUTF();
            } catch (Exception e) {
                quality = null;
            } finally {
                try {
                    if (byteIn != null) {
                        byteIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    quality = null;
                }
            }
        }
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }

        return quality;
    }

    /**
     * Writes level, label and then value, so "a", "bc" and "def" make a record of 3 + 4 + 5 = 12
     * bytes. A null quality or a null field throws inside the try and is swallowed without any
     * write.
     */
    public static void saveQuality(final Quality quality) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("quality", true);
        } catch (Exception e) {
        }
        if (rs != null) {
            ByteArrayOutputStream byteOut = null;
            DataOutputStream out = null;
            try {
                byteOut = new ByteArrayOutputStream();
                out = new DataOutputStream(byteOut);
                out.writeUTF(quality.level);
                out.writeUTF(quality.label);
                out.writeUTF(quality.value);
                out.flush();
                byte[] data = byteOut.toByteArray();
                try {
                    // This overwrites an existing record 1. When setRecord throws, for example
                    // because the store is still empty, the record is added instead.
                    rs.setRecord(1, data, 0, data.length);
                } catch (Exception e) {
                    rs.addRecord(data, 0, data.length);
                }
                byteOut.reset();
            } catch (Exception e) {
            } finally {
                try {
                    if (byteOut != null) {
                        byteOut.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // The store is closed even when writing failed, matching the single open above.
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
