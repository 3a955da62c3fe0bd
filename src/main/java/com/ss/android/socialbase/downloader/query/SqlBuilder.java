/*
 * Builds SQL statement text by concatenating strings. Small append helpers write double-quoted
 * identifiers, comma-separated lists and runs of placeholders into a shared StringBuilder, and the
 * build methods chain these helpers into complete statements. Fixed keywords and separators come
 * from decrypt_string.decrypt each time a method runs. Each helper returns the builder it was
 * given, so calls can be chained. The build methods size the placeholder run from columns.length,
 * so the column names and the bind slots line up one to one.
 */
package com.ss.android.socialbase.downloader.query;

import com.common.decrypt_string;

/**
 * SQL构建工具类，帮助更清晰地生成和处理SQL语句
 */
public class SqlBuilder {

    // 添加单个引号包裹的字符串
    public static StringBuilder appendQuoted(StringBuilder sb, String value) {
        // The value goes between two double quotes exactly as given; a null value becomes the text
        // null inside the quotes, as StringBuilder.append does for null strings.
        return sb.append('"').append(value).append('"');
    }

    // 在两段之间插入固定分隔串，并以引号结尾
    public static StringBuilder appendQuotedPair(StringBuilder sb, String first, String second) {
        // Only a closing quote is written here and first is appended as given, so the build
        // methods pass a table name that already carries its quotes.
        return sb.append(first)
                .append(decrypt_string.decrypt(new int[]{32734, 240, 252}))
                .append(second)
                .append('"');
    }

    // 添加引号包裹的分隔列表
    public static StringBuilder appendQuotedList(StringBuilder sb, String[] values) {
        // values must be non-null because its length is read here; an empty array appends nothing
        // and returns sb unchanged.
        final int n = values.length;
        for (int i = 0; i < n; i++) {
            appendQuoted(sb, values[i]);
            // The comma goes only between items, so {"a","b"} gives "a","b" with no trailing
            // comma.
            if (i < n - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    // 添加数据库占位符列表
    public static StringBuilder appendPlaceholders(StringBuilder sb, int count) {
        // A count of zero or less appends nothing; for count 3, i=0 and i=1 append the separator
        // text and i=2 appends a lone ?, so the run always ends with ? and never with the
        // separator.
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                sb.append(decrypt_string.decrypt(new int[]{27080, 247, 228}));
            } else {
                sb.append('?');
            }
        }
        return sb;
    }

    // 添加多个带引号的字段，每项后接固定后缀，以逗号分隔
    public static StringBuilder appendQuotedItems(StringBuilder sb, String[] items) {
        for (int i = 0; i < items.length; i++) {
            // The suffix is written right after each quoted item and before any comma, so the last
            // item gets the suffix too.
            appendQuoted(sb, items[i]).append(decrypt_string.decrypt(new int[]{2490, 135, 133}));
            if (i < items.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    // 添加以表名为前缀的字段列表，每项后接固定后缀，以逗号分隔
    public static StringBuilder appendQualifiedList(StringBuilder sb, String tableName,
                                                    String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            // As in appendQuotedItems, the suffix follows every qualified column, including the
            // last, and commas only separate them.
            appendQuotedPair(sb, tableName, columns[i]).append(decrypt_string.decrypt(new int[]{33812, 41, 43}));
            if (i < columns.length - 1) {
                sb.append(',');
            }
        }
        return sb;
    }

    // 以调用方给出的前缀开头，拼接表名、字段列表和同样数量的占位符
    public static String buildPlaceholderStatement(String prefix, String tableName,
                                                   String[] columns) {
        StringBuilder sb = new StringBuilder(prefix);
        // The table name is quoted inline instead of through appendQuoted, and a fixed separator
        // comes before the column list.
        sb.append('"').append(tableName).append('"').append(decrypt_string.decrypt(new int[]{55187, 179, 187}));

        appendQuotedList(sb, columns);
        sb.append(decrypt_string.decrypt(new int[]{50139, 242, 251, 141, 154, 151, 142, 158, 136, 251, 243}));
        // The placeholder count comes from columns.length so each column gets one bind slot; an
        // empty columns array gives no names and no placeholders but still closes with ).
        appendPlaceholders(sb, columns.length);

        sb.append(')');
        return sb.toString();
    }

    // 拼接表名，若有过滤字段则追加以表名限定的过滤字段列表
    public static String buildFilterStatement(String tableName, String[] filterColumns) {
        String tableRef = "\"" + tableName + "\"";
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{7628, 136, 137, 128, 137, 152, 137, 236, 138, 158, 131, 129, 236}));

        sb.append(tableRef);
        // The filter clause is optional: a null or empty filterColumns leaves only the fixed
        // leading text and the quoted table.
        if (filterColumns != null && filterColumns.length > 0) {
            sb.append(decrypt_string.decrypt(new int[]{45797, 197, 178, 173, 160, 183, 160, 197}));
            appendQualifiedList(sb, tableRef, filterColumns);
        }
        return sb.toString();
    }

    // 拼接表名和字段列表，若有过滤字段则追加以表名限定的过滤字段列表
    public static String buildColumnsAndFilterStatement(String tableName, String[] columns,
                                                        String[] filterColumns) {
        String tableRef = "\"" + tableName + "\"";
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{4744, 221, 216, 204, 201, 220, 205, 168}));
        sb.append(tableRef).append(decrypt_string.decrypt(new int[]{37727, 127, 12, 26, 11, 127}));
        // columns is read without a null check, so it must be non-null even when filterColumns is
        // absent.
        appendQuotedItems(sb, columns);
        if (filterColumns != null && filterColumns.length > 0) {
            sb.append(decrypt_string.decrypt(new int[]{33208, 152, 239, 240, 253, 234, 253, 152}));
            appendQualifiedList(sb, tableRef, filterColumns);
        }
        return sb.toString();
    }

    // 以固定前缀开头，拼接表名、字段列表和同样数量的占位符；第三个参数不参与拼接
    public static String buildDefaultPlaceholderStatement(String tableName, String[] columns,
                                                          String[] extraColumns) {
        // Same layout as buildPlaceholderStatement, except that the leading text is fixed here
        // instead of coming from the caller.
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{19242, 99, 100, 121, 111, 120, 126, 10, 101, 120, 10, 120, 111, 122, 102, 107, 105, 111, 10, 99, 100, 126, 101, 10}));
        String tableRef = "\"" + tableName + "\"";
        sb.append(tableRef).append(decrypt_string.decrypt(new int[]{1230, 238, 230}));
        appendQuotedList(sb, columns);
        sb.append(decrypt_string.decrypt(new int[]{15444, 125, 116, 2, 21, 24, 1, 17, 7, 116, 124}));
        appendPlaceholders(sb, columns.length);

        sb.append(')');
        return sb.toString();
    }
}
