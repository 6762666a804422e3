package com.evranix.core.datetime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Current date and time as text
 */
public final class DateTime {
    // FORMATS
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATESHORT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATETIME =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATETIMESHORT =
        DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter TIMEMS = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    // PRIVATE
    private DateTime() { }

    /**
     * @return today as yyyy-MM-dd
     */
    public static String getDate() {
        return LocalDate.now().format(DATE);
    }
    /**
     * @param date a date written as yyyy-MM-dd
     * @return the parsed date
     * @throws java.time.format.DateTimeParseException if the date is malformed
     */
    public static LocalDate getDate(final String date) {
        return LocalDate.parse(date, DATE);
    }
    /**
     * @return today as yyyyMMdd
     */
    public static String getDateShort() {
        return getDateShort(LocalDate.now());
    }
    /**
     * @param date a date
     * @return the date as yyyyMMdd
     */
    public static String getDateShort(final LocalDate date) {
        return date.format(DATESHORT);
    }
    /**
     * @return now as yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime() {
        return LocalDateTime.now().format(DATETIME);
    }
    /**
     * @return now as yyyyMMddHHmmss
     */
    public static String getDateTimeShort() {
        return LocalDateTime.now().format(DATETIMESHORT);
    }
    /**
     * @return now as HH:mm:ss
     */
    public static String getTime() {
        return LocalDateTime.now().format(TIME);
    }
    /**
     * @return now as HH:mm:ss.SSS
     */
    public static String getTimeMS() {
        return LocalDateTime.now().format(TIMEMS);
    }
}
