/*
 * Reads an event described as JSON, copies its fields into an Android Intent and starts that
 * intent for a result from the supplied activity. Every JSON key, intent action, extra name, date
 * pattern and time zone comes from decodeString, which rebuilds strings at run time from a static
 * byte table. Dates are turned into epoch milliseconds by parseToMillis. An optional nested JSON
 * recurrence is parsed by Recurrence, which rebuilds a rule string from its fields and reformats
 * extra dates. The nested class keeps its own byte table and its own decoder with a different
 * formula.
 */
package com.calnevel.assxqx4;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class CalendarEvent {
    /**
     * Running deltas read by the outer decodeString: each string starts at a computed index, and
     * each next byte adds one entry to the previous byte.
     */
    private static final byte[] encodedData = {112, -41, -105, 23, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51, 2,
            17, -11, 6, -1, -64, 27, 5, 5, -14, 13, 2, -1, -17, 45, 0, -3, 3, -82, 73, 5, -78, 82, -13, -2, 18, -3, 0,
            -13, 9, -11, 2, 0, 3, -9, -7, -5, 3, 2, 2, 5, -26, 21, 4, -8, -2, 11, -7, 9, -10, -3, 17, -19, 10, -5, -4,
            5, 7, -1, -15, 14, -13, -2, 18, -3, 0, -13, 9, -11, 2, -2, -17, 13, 5, -3, -15, 17, -13, 9, -11, 22, 1, -19,
            19, 1, -2, 19, -20, -3, 19, -15, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11, 6,
            -1, -64, 23, -1, 5, 11, 1, 14, -16, 15, -9, 7, 4, -11, 6, -1, 0, 0, 0, -76, 32, 0, -32, 55, 0, -61, 45, -45,
            33, 0, -14, 51, 0, -51, 57, 0, -25, -11, 11, -8, -7, 9, -10, -8, -10, -54, 51, 13, -10, 14, -3, -6, -5, -54,
            53, 18, -3, 1, -4, 3, -68, 59, 11, -15, 8, -62, 54, 17, -17, 9, 6, 2, -8, 0, -12, 17, 7, -13, 8, -4, 5, -10,
            1, 13, 17, -17, 9, 6, -40, 35, -12, -2, 19, -11, 6, -1, 1, -19, 17, 2, 17, -17, 9, 6, -21, 10, -5, 17, -17,
            9, 6, -33, 33, -19, 19, 1, -2, 3, -12, -2, 19, -11, 6, -1, 9, -10, -16, 21, 4, -8};
    /**
     * The shown code never assigns seed, so every argument built from it by masks or shifts is a
     * constant.
     */
    private static int seed = 95;

    /**
     * Throws JSONException if jsonEvent is not a JSON object, ParseException from parseToMillis
     * for a malformed date, and ActivityNotFoundException when no activity can handle the intent.
     */
    public static void launchEvent(BrowserActivity base, String jsonEvent) throws ActivityNotFoundException, Exception {
        JSONObject json = new JSONObject(jsonEvent);
        // isNull is true both for a missing key and for a JSON null, and either case turns the
        // field into an empty string, so later checks need only compare with "".
        String start_date = json.isNull(decodeString(encodedData[61], encodedData[44], encodedData[44] | 100)) ? "" : json.getString(decodeString(encodedData[61], encodedData[44], encodedData[44] | 100));
        String title = json.isNull(decodeString(-encodedData[137], encodedData[25], 198)) ? "" : json.getString(decodeString(-encodedData[137], encodedData[25], 198));
        String all_day = json.isNull(decodeString(encodedData[13], encodedData[99], encodedData[183])) ? "" : json.getString(decodeString(encodedData[13], encodedData[99], encodedData[183]));
        String rrule = json.isNull(decodeString(encodedData[4], encodedData[61], encodedData[76])) ? "" : json.getString(decodeString(encodedData[4], encodedData[61], encodedData[76]));
        String end_date = json.isNull(decodeString(encodedData[13], encodedData[13] << 2, (encodedData[13] << 2) + 4)) ? "" : json.getString(decodeString(encodedData[13], encodedData[13] << 2, (encodedData[13] << 2) + 4));
        String reminders = json.isNull(decodeString(-encodedData[106], -encodedData[60], seed & 0x1f3)) ? "" : json.getString(decodeString(-encodedData[106], -encodedData[60], seed & 0x1f3));
        String description = json.isNull(decodeString(encodedData[13], encodedData[3], 153)) ? "" : json.getString(decodeString(encodedData[13], encodedData[3], 153));
        String location = json.isNull(decodeString(encodedData[12], encodedData[20], 164)) ? "" : json.getString(decodeString(encodedData[12], encodedData[20], 164));
        String exdate = json.isNull(decodeString(encodedData[76], encodedData[61], seed >>> 1)) ? "" : json.getString(decodeString(encodedData[76], encodedData[61], seed >>> 1));
        String exrule = json.isNull(decodeString(encodedData[76], encodedData[102], 173)) ? "" : json.getString(decodeString(encodedData[76], encodedData[102], 173));

        // The setAction call on the next line replaces the action passed to this constructor.
        Intent intent = new Intent(decodeString(seed & 0x38, encodedData[100], encodedData[100] | 248));

        intent.setAction(decodeString(seed & 0x38, encodedData[36], encodedData[36] | 140));

        // Title, rule, description and location are added even when empty, so the receiver gets an
        // empty string rather than a missing extra.
        intent.putExtra(decodeString(encodedData[99], encodedData[44], 189), title);
        intent.putExtra(decodeString(-encodedData[106], -encodedData[137], -encodedData[217]), rrule);
        // An absent date is left out: parseToMillis("") would throw and abort the launch.
        if (!end_date.equals(""))
            intent.putExtra(decodeString(encodedData[3], -encodedData[106], 197), parseToMillis(end_date));
        // The value read into reminders goes through the same date parsing as end_date and is
        // guarded the same way, because an empty string would make parseToMillis throw.
        if (!reminders.equals(""))
            intent.putExtra(decodeString(-encodedData[106], encodedData[99], encodedData[34]), parseToMillis(reminders));
        intent.putExtra(decodeString(-encodedData[106], encodedData[44], encodedData[20]), description);
        intent.putExtra(decodeString(encodedData[12], encodedData[20], 164), location);
        // exrule holds a nested JSON object, not rule text. Recurrence turns it into a rule
        // string, and its extra dates into one joined, reformatted string. If there are no extra
        // dates, an empty string is added.
        if (exrule != null && !exrule.equals("")) {
            try {
                Recurrence rule = new Recurrence(exrule);
                intent.putExtra(decodeString(encodedData[76], seed & 0x38, 202), rule.getRrule());
                intent.putExtra(decodeString(-encodedData[106], encodedData[3], 148), rule.extraDates != null ? rule.getDate(rule.extraDates) : "");
            } catch (Exception e) {
                // Any parse or format failure here is logged and the launch goes on. An extra
                // added before the failure, such as the rule on the line above, stays on the
                // intent.
                Log.error(decodeString(encodedData[183] - 1, encodedData[72], 220), e);
            }
        }
        // When exdate is present, title is added a second time under another extra name. A
        // failure, for example a ParseException from parseToMillis, is printed and swallowed, so
        // the intent still launches with whatever was added before it.
        try {
            if (exdate != null && !exdate.equals("")) {
                intent.putExtra(decodeString(-encodedData[106], encodedData[61], encodedData[61] + 3), title);
                // A value that begins with the decoded prefix is passed on as text. Any other
                // value is converted to epoch milliseconds, so the same extra name can carry
                // either a String or a long.
                if (exdate.startsWith(decodeString(-encodedData[148], seed & 0x3c, 173)))
                    intent.putExtra(decodeString(-encodedData[203], encodedData[99], 179), exdate);
                else
                    intent.putExtra(decodeString(-encodedData[203], encodedData[99], 179), parseToMillis(exdate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MIME type is set after all extras, and the all-day flag and start date are added
        // last, still as the raw strings read from the JSON.
        intent.setType(decodeString(encodedData[36], encodedData[34], encodedData[34] | 81));
        intent.putExtra(decodeString(encodedData[12], seed & 0x38, seed & 0x1f7), all_day);
        intent.putExtra(decodeString(encodedData[61], encodedData[44], encodedData[44] | 100), start_date);
        // Request code 7 is what the activity receives back with the result, so it must match the
        // code its result handler checks.
        base.startActivityForResult(intent, 7);
    }

    /**
     * Parses date with a decoded pattern in a decoded time zone. It then formats the Date with a
     * default SimpleDateFormat in that same zone and parses that text again with
     * DateFormat.getInstance(), which uses the default time zone. The returned millis therefore
     * stand for the same wall-clock reading taken in the device's zone. Both formats use the
     * locale's default short date and time style, so they read each other's output, but anything
     * that style omits is lost.
     */
    private static long parseToMillis(String date) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(decodeString(encodedData[34], encodedData[76], 108));
        sdf.setTimeZone(TimeZone.getTimeZone(decodeString(encodedData[218] + 1, -encodedData[60], -encodedData[60] | 196)));
        Date parse = sdf.parse(date);
        // Prints the parsed Date to standard output; this has no effect on the returned value.
        System.out.println(parse);

        SimpleDateFormat outputFormat = new SimpleDateFormat();
        outputFormat.setTimeZone(TimeZone.getTimeZone(decodeString(encodedData[218] + 1, -encodedData[60], -encodedData[60] | 196)));
        String format = outputFormat.format(parse);

        DateFormat locdf = DateFormat.getInstance();
        return locdf.parse(format).getTime();
    }

    /**
     * Built from a JSON string holding recurrence fields; getRrule then assembles the rule text
     * from whichever fields were present.
     */
    public static class Recurrence {
        /**
         * Delta table for this class's own decodeString, which subtracts each entry plus 10
         * instead of adding it.
         */
        private static final byte[] encodedData = {12, -98, -45, 80, -11, 8, -10, -16, -18, 32, -47, 23, -44, -9, -16, 2, -15,
                -16, 5, -23, -14, 11, -21, 5, -33, 2, -12, -9, -16, 2, -6, -7, -34, 18, -22, 3, -22, -14, 6, -19, 1,
                -32, -33, 2, -12, -9, -16, 2, 1, -26, 48, 16, -42, -13, -1, -3, 33, 16, -12, -33, -8, 8, -10, -16, -13,
                -11, 8, -7, -34, -4, 32, -47, 13, -24, -10, -16, -15, -16, 5, -23, -14, 11, -21, -29, 11, -12, -21, -14,
                1, -16, -9, 32, -39, -29, 5, -24, -33, 11, -7, -34, 18, -10, -10, -10, 34, -10, -33, -10, 51, -55, 35,
                -43, -10, -47, -10, -16, -10, 66, -61, 41, -3, -16, 1, -13, 5, -29, -2, -3, -19, 3, -24, -22, 3, -22,
                10, -33, -10, 10, -6, -27, 4, -7, -34, 18, -22, 8, 8, -12, -9, -16, 2, -21, 32, -47, 11, -22, -6, -27,
                -12, -7, -34, -4, 32, -47, 23, -44, -9, -16, 2, 2, -10, -10, -10, 66, -42, -10, 22, -65, -10, -7, -34,
                -4, 32, -47, 11, -22, -6, -27};
        private static int seed = 220;

        /**
         * Decoded by field initializers, so each Recurrence decodes these keys again before its
         * constructor body runs.
         */
        final String freqKey = decodeString(145, -encodedData[39], encodedData[5]);
        final String intervalKey = decodeString(103, encodedData[51], -encodedData[31]);
        final String untilKey = decodeString(54, 20, encodedData[38]);
        final String extraDatesKey = decodeString(96, seed & 0x37, encodedData[72]);
        final String byDayKey = decodeString(112, -encodedData[22], -encodedData[13]);
        final String byMonthKey = decodeString(seed & 0x37, -encodedData[22], encodedData[134]);
        final String byMonthDayKey = decodeString(encodedData[40] - 1, -encodedData[22], -encodedData[13]);
        final String byYearDayKey = decodeString(174, encodedData[15], encodedData[21]);
        final String bySetPosKey = decodeString(encodedData[9], encodedData[0], encodedData[21]);

        /**
         * Seven decoded codes indexed by the numbers in byDay, so a valid day value is 0 to 6.
         */
        String[] dayCodes = new String[]{decodeString(-encodedData[22], 38, encodedData[40]), decodeString(121, -encodedData[12], encodedData[40]),
                decodeString(175, 37, encodedData[40]), decodeString(encodedData[104], encodedData[104], encodedData[40]), decodeString(encodedData[134], 37, encodedData[40]),
                decodeString(encodedData[110], encodedData[108], encodedData[40]), decodeString(encodedData[56], encodedData[56] + 5, encodedData[40])};

        /**
         * Returns null when the key is absent or JSON null, and getRrule uses that null to skip
         * the part. An empty JSON array gives an empty array, which getRrule still appends with no
         * values.
         */
        private short[] getShortArray(String key) throws NullPointerException, JSONException {
            short[] arr = null;
            JSONArray jarr = json.isNull(key) ? null : json.getJSONArray(key);
            if (jarr != null) {
                arr = new short[jarr.length()];
                // The cast keeps only the low 16 bits: 70000 becomes 70000 - 65536 = 4464, and
                // 40000 becomes -25536.
                for (int i = 0; i < arr.length; i++)
                    arr[i] = (short) jarr.getInt(i);
            }
            return arr;
        }
        String freq;
        short interval;
        String until;
        short[] byDay;
        String[] extraDates;
        short[] byMonth;
        short[] byMonthDay;
        short[] byYearDay;
        short[] bySetPos;
        final JSONObject json;

        /**
         * Field initializers, including the decoded keys, run before this body. The json field is
         * assigned first because getShortArray reads it.
         */
        public Recurrence(String json) throws NullPointerException, JSONException {
            this.json = new JSONObject(json);
            freq = this.json.isNull(freqKey) ? "" : this.json.getString(freqKey);
            // The interval is read as a string and then parsed, so both a number and a numeric
            // string work. A missing value gives 0, which getRrule treats as absent, and a value
            // outside the short range throws NumberFormatException.
            interval = this.json.isNull(intervalKey) ? 0 : Short.parseShort(this.json.getString(intervalKey));
            until = this.json.isNull(untilKey) ? "" : this.json.getString(untilKey);
            // extraDates stays null when the key is absent, and launchEvent checks for that null
            // before calling getDate.
            JSONArray jarr = this.json.isNull(extraDatesKey) ? null : this.json.getJSONArray(extraDatesKey);
            if (jarr != null) {
                extraDates = new String[jarr.length()];
                for (int i = 0; i < extraDates.length; i++) {
                    extraDates[i] = jarr.getString(i);
                }
            }
            byDay = getShortArray(byDayKey);
            byMonth = getShortArray(byMonthKey);
            byMonthDay = getShortArray(byMonthDayKey);
            byYearDay = getShortArray(byYearDayKey);
            bySetPos = getShortArray(bySetPosKey);
        }

        /**
         * Maps each number to its day code and puts the decoded separator between codes. For {0,
         * 2} the result is dayCodes[0], separator, dayCodes[2]. An empty array gives "", and a
         * value outside 0..6 throws ArrayIndexOutOfBoundsException.
         */
        public String getDayCodes(short[] shortArr) {
            String str = "";
            for (int i = 0; i < shortArr.length; i++)
                if (i == 0)
                    str += dayCodes[shortArr[i]];
                else
                    str += decodeString(112, 77, encodedData[40] - 1) + dayCodes[shortArr[i]];
            return str;
        }

        /** The numbers of shortArr, joined by the separator getDayCodes uses. */
        private String join(short[] shortArr) {
            String str = "";
            for (int i = 0; i < shortArr.length; i++)
                if (i == 0)
                    str += shortArr[i];
                else
                    str += decodeString(112, 77, encodedData[40] - 1) + shortArr[i];
            return str;
        }

        /**
         * Parses each date with the decoded input pattern, reformats it with the output pattern
         * and joins the results with the same separator as getDayCodes. Both formats use the
         * default time zone. The first unparsable entry throws ParseException, and an empty array
         * gives "".
         */
        public String getDate(String[] dates) throws Exception {
            String str = "";
            for (int i = 0; i < dates.length; i++) {
                if (i == 0) {
                    Date date = new SimpleDateFormat(decodeString(-encodedData[13], encodedData[40] - 1, -encodedData[13])).parse(dates[i]);
                    System.out.println(decodeString(130, -encodedData[22], encodedData[35]) + date);
                    str = new SimpleDateFormat(decodeString(78, encodedData[40] - 1, -encodedData[39])).format(date);
                } else {
                    Date date = new SimpleDateFormat(decodeString(-encodedData[13], encodedData[40] - 1, -encodedData[13])).parse(dates[i]);
                    System.out.println(decodeString(130, -encodedData[22], encodedData[35]) + date);
                    String formatted = new SimpleDateFormat(decodeString(78, encodedData[40] - 1, -encodedData[39])).format(date);
                    str += decodeString(112, 77, encodedData[40] - 1) + formatted;
                }
            }
            return str;
        }

        /**
         * Converts a single date the same way as one element of the array overload; getRrule uses
         * it for the until value.
         */
        public String getDate(String text) throws Exception {
            Date date = new SimpleDateFormat(decodeString(-encodedData[13], encodedData[40] - 1, -encodedData[13])).parse(text);
            System.out.println(decodeString(130, -encodedData[22], encodedData[35]) + date);
            return new SimpleDateFormat(decodeString(78, encodedData[40] - 1, -encodedData[39])).format(date);
        }

        /**
         * Appends each part that has a value in a fixed order (frequency, interval, until, days,
         * months, month days, year days, set positions), each as a decoded prefix, the value and a
         * decoded terminator.
         */
        public String getRrule() {
            StringBuilder sb = new StringBuilder();
            try {
                if (freq != null && !freq.equals(""))
                    sb.append(decodeString(encodedData[50], encodedData[108], encodedData[140]) + freq + decodeString(83, 62, encodedData[40] - 1));
                // An interval of 0 counts as absent, which matches the constructor's default when
                // the key is missing.
                if (interval != 0)
                    sb.append(decodeString(163, encodedData[50], encodedData[5]) + interval + decodeString(83, 62, encodedData[40] - 1));
                if (until != null && !until.equals(""))
                    sb.append(decodeString(59, encodedData[110] + 1, encodedData[18]) + getDate(until) + decodeString(83, 62, encodedData[40] - 1));
                // A failure in getDate or getDayCodes jumps to the catch below, so the returned
                // string holds only the parts appended before it.
                if (byDay != null)
                    sb.append(decodeString(83, -encodedData[109], encodedData[18]) + getDayCodes(byDay) + decodeString(83, 62, encodedData[40] - 1));
                if (byMonth != null)
                    sb.append(decodeString(155, -encodedData[109], encodedData[134]) + join(byMonth) + decodeString(83, 62, encodedData[40] - 1));
                if (byMonthDay != null)
                    sb.append(decodeString(-encodedData[12], -encodedData[109], -encodedData[13]) + join(byMonthDay) + decodeString(83, 62, encodedData[40] - 1));
                if (byYearDay != null)
                    sb.append(decodeString(120, -encodedData[109], encodedData[5]) + join(byYearDay) + decodeString(83, 62, encodedData[40] - 1));
                if (bySetPos != null)
                    sb.append(decodeString(137, -encodedData[109], -encodedData[31]) + join(bySetPos) + decodeString(83, 62, encodedData[40] - 1));

                new StringBuilder().append(decodeString(127, -encodedData[92], encodedData[38])).append(sb.toString());
                Log.debug();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        // Rebuilds an obfuscated string from the byte table of this class.
        private static String decodeString(int start, int base, int lastIndex) {
            // The first byte is 121 - base. Each next byte is the previous one minus data[j] minus
            // 10, with j starting at 179 - start, and lastIndex + 1 bytes in all. new
            // String(bytes, 0) maps each byte to a char from 0 to 255, and intern returns the
            // shared instance.
            int value = 121 - base;
            final byte[] data = Recurrence.encodedData;
            int length = lastIndex + 1;
            int j = 178 - start;
            byte[] byteBuff = new byte[length];
            int last = length - 1;
            int i;
            if (data == null) {
                i = -1;
                value = -j + last - 10;
            } else {
                i = -1;
            }
            while (true) {
                i++;
                j++;
                byteBuff[i] = (byte) value;
                if (i == last)
                    return new String(byteBuff, 0).intern();
                value = -data[j] + value - 10;
            }
        }
    }

    // Rebuilds an obfuscated string from the byte table of this class.
    private static String decodeString(int valueSeed, int lengthSeed, int indexSeed) {
        // The first byte is 121 - valueSeed, the buffer holds 29 - lengthSeed bytes, and each next
        // byte adds data[j], with j starting at 253 - indexSeed. For lengthSeed 26 there are three
        // bytes: the start value, the start value plus data[j], and that sum plus data[j + 1].
        int j = 253 - indexSeed;
        int value = 121 - valueSeed;
        final byte[] data = CalendarEvent.encodedData;
        int length = 29 - lengthSeed;
        byte[] byteBuff = new byte[length];
        int last = length - 1;
        int i;
        if (data == null) {
            i = 0;
            value = j + last;
            j++;
        } else {
            i = 0;
        }
        while (true) {
            byteBuff[i] = (byte) value;
            if (i == last)
                return new String(byteBuff, 0).intern();
            byte step = data[j];
            i++;
            value += step;
            j++;
        }
    }
}
