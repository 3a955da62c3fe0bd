/*
 * Maps an integer status code to a message string through one switch, with the cases grouped by
 * the hundreds of the code. Each listed case returns the text that decrypt_string.decrypt produces
 * from that case's own int array. Any code not listed falls to the default branch. The class keeps
 * no state, so calls are independent and can come in any order.
 */
package com.ss.android.socialbase.downloader.query;

import com.common.decrypt_string;

/**
 * 状态消息管理类，提供状态码对应的描述
 */
public class StatusMessages {

    /**
     * 获取状态码对应的描述信息
     */
    public static String getStatusMessage(int status) {
        // Matching is on exact values, not on ranges, so an unlisted code inside a listed hundred,
        // such as 103, goes to the default branch rather than to a neighbour in its group.
        switch (status) {
            // 1xx响应状态码
            case 100:
                // Each case returns at once, so no case falls through to the next one, and the
                // message is decoded again on every call with nothing cached.
                return decrypt_string.decrypt(new int[]{49803, 200, 228, 229, 255, 226, 229, 254, 238});
            case 101:
                // The 1xx group lists only 100, 101 and 102; every other code from 103 to 199
                // reaches the default branch.
                return decrypt_string.decrypt(new int[]{10980, 183, 147, 141, 144, 135, 140, 141, 138, 131, 196, 180, 150, 139, 144, 139, 135, 139, 136, 151});
            case 102:
                return decrypt_string.decrypt(new int[]{30447, 191, 157, 128, 140, 138, 156, 156, 134, 129, 136});

            // 2xx成功响应
            case 200:
                // The 2xx group covers 200 through 207 in sequence, and 208 and above in that
                // hundred reach the default branch.
                return decrypt_string.decrypt(new int[]{11677, 210, 214});
            case 201:
                return decrypt_string.decrypt(new int[]{29169, 178, 131, 148, 144, 133, 148, 149});
            case 202:
                return decrypt_string.decrypt(new int[]{28498, 19, 49, 49, 55, 34, 38, 55, 54});
            case 203:
                // Adding a code means adding a case with its own int array; a repeated case label
                // will not compile, so each code can map to only one message.
                return decrypt_string.decrypt(new int[]{8555, 37, 4, 5, 70, 42, 30, 31, 3, 4, 25, 2, 31, 10, 31, 2, 29, 14, 75, 34, 5, 13, 4, 25, 6, 10, 31, 2, 4, 5});
            case 204:
                return decrypt_string.decrypt(new int[]{19708, 178, 147, 220, 191, 147, 146, 136, 153, 146, 136});
            case 205:
                return decrypt_string.decrypt(new int[]{22732, 158, 169, 191, 169, 184, 236, 143, 163, 162, 184, 169, 162, 184});
            case 206:
                return decrypt_string.decrypt(new int[]{23293, 173, 156, 143, 137, 148, 156, 145, 221, 190, 146, 147, 137, 152, 147, 137});
            case 207:
                return decrypt_string.decrypt(new int[]{62391, 250, 194, 219, 195, 222, 154, 228, 195, 214, 195, 194, 196});

            // 3xx重定向
            case 300:
                // The 3xx group runs from 300 to 307, and 308 is not listed, so it gets the
                // default message.
                return decrypt_string.decrypt(new int[]{25588, 185, 129, 152, 128, 157, 132, 152, 145, 212, 183, 156, 155, 157, 151, 145, 135});
            case 301:
                return decrypt_string.decrypt(new int[]{64251, 182, 148, 141, 158, 159, 219, 171, 158, 137, 150, 154, 149, 158, 149, 143, 151, 130});
            case 302:
                return decrypt_string.decrypt(new int[]{34704, 221, 255, 230, 245, 176, 196, 245, 253, 224, 255, 226, 241, 226, 249, 252, 233});
            case 303:
                return decrypt_string.decrypt(new int[]{7554, 209, 231, 231, 162, 205, 246, 234, 231, 240});
            case 304:
                return decrypt_string.decrypt(new int[]{61613, 227, 194, 217, 141, 224, 194, 201, 196, 203, 196, 200, 201});
            case 305:
                return decrypt_string.decrypt(new int[]{34703, 218, 252, 234, 175, 223, 253, 224, 247, 246});
            case 306:
                return decrypt_string.decrypt(new int[]{1702, 245, 209, 207, 210, 197, 206, 134, 246, 212, 201, 222, 223});
            case 307:
                return decrypt_string.decrypt(new int[]{23477, 225, 208, 216, 197, 218, 199, 212, 199, 204, 149, 231, 208, 209, 220, 199, 208, 214, 193});

            // 4xx客户端错误
            case 400:
                // The 4xx group has gaps: 400 to 418 and 421 to 426 are listed, while 419 and 420
                // fall to the default branch.
                return decrypt_string.decrypt(new int[]{56683, 41, 10, 15, 75, 57, 14, 26, 30, 14, 24, 31});
            case 401:
                return decrypt_string.decrypt(new int[]{25751, 194, 249, 246, 226, 227, 255, 248, 229, 254, 237, 242, 243});
            case 402:
                return decrypt_string.decrypt(new int[]{40481, 113, 64, 88, 76, 68, 79, 85, 1, 115, 68, 80, 84, 72, 83, 68, 69});
            case 403:
                return decrypt_string.decrypt(new int[]{40373, 243, 218, 199, 215, 220, 209, 209, 208, 219});
            case 404:
                return decrypt_string.decrypt(new int[]{342, 24, 57, 34, 118, 16, 57, 35, 56, 50});
            case 405:
                return decrypt_string.decrypt(new int[]{64849, 28, 52, 37, 57, 62, 53, 113, 31, 62, 37, 113, 16, 61, 61, 62, 38, 52, 53});
            case 406:
                return decrypt_string.decrypt(new int[]{48543, 209, 240, 235, 191, 222, 252, 252, 250, 239, 235, 254, 253, 243, 250});
            case 407:
                return decrypt_string.decrypt(new int[]{7999, 111, 77, 80, 71, 70, 31, 126, 74, 75, 87, 90, 81, 75, 86, 92, 94, 75, 86, 80, 81, 31, 109, 90, 78, 74, 86, 77, 90, 91});
            case 408:
                return decrypt_string.decrypt(new int[]{45603, 113, 70, 82, 86, 70, 80, 87, 3, 119, 74, 78, 70, 76, 86, 87});
            case 409:
                return decrypt_string.decrypt(new int[]{46517, 246, 218, 219, 211, 217, 220, 214, 193});
            case 410:
                return decrypt_string.decrypt(new int[]{35739, 220, 244, 245, 254});
            case 411:
                return decrypt_string.decrypt(new int[]{6319, 227, 202, 193, 200, 219, 199, 143, 253, 202, 222, 218, 198, 221, 202, 203});
            case 412:
                return decrypt_string.decrypt(new int[]{34478, 254, 220, 203, 205, 193, 192, 202, 199, 218, 199, 193, 192, 142, 232, 207, 199, 194, 203, 202});
            case 413:
                return decrypt_string.decrypt(new int[]{487, 181, 130, 150, 146, 130, 148, 147, 199, 162, 137, 147, 142, 147, 158, 199, 179, 136, 136, 199, 171, 134, 149, 128, 130});
            case 414:
                return decrypt_string.decrypt(new int[]{12556, 94, 105, 125, 121, 105, 127, 120, 33, 89, 94, 69, 44, 88, 99, 99, 44, 64, 99, 98, 107});
            case 415:
                return decrypt_string.decrypt(new int[]{8415, 138, 177, 172, 170, 175, 175, 176, 173, 171, 186, 187, 255, 146, 186, 187, 182, 190, 255, 139, 166, 175, 186});
            case 416:
                return decrypt_string.decrypt(new int[]{19551, 13, 58, 46, 42, 58, 44, 43, 58, 59, 127, 13, 62, 49, 56, 58, 127, 17, 48, 43, 127, 12, 62, 43, 54, 44, 57, 54, 62, 61, 51, 58});
            case 417:
                return decrypt_string.decrypt(new int[]{83, 22, 43, 35, 54, 48, 39, 50, 39, 58, 60, 61, 115, 21, 50, 58, 63, 54, 55});
            case 418:
                return decrypt_string.decrypt(new int[]{21730, 171, 197, 143, 194, 131, 194, 150, 135, 131, 146, 141, 150});
            case 421:
                return decrypt_string.decrypt(new int[]{59985, 5, 62, 62, 113, 28, 48, 63, 40, 113, 18, 62, 63, 63, 52, 50, 37, 56, 62, 63, 34});
            case 422:
                return decrypt_string.decrypt(new int[]{31944, 157, 166, 184, 186, 167, 171, 173, 187, 187, 169, 170, 164, 173, 232, 141, 166, 188, 161, 188, 177});
            case 423:
                return decrypt_string.decrypt(new int[]{59958, 122, 89, 85, 93, 83, 82});
            case 424:
                return decrypt_string.decrypt(new int[]{31647, 217, 254, 246, 243, 250, 251, 191, 219, 250, 239, 250, 241, 251, 250, 241, 252, 230});
            case 425:
                return decrypt_string.decrypt(new int[]{27355, 142, 181, 180, 169, 191, 190, 169, 190, 191, 251, 152, 180, 183, 183, 190, 184, 175, 178, 180, 181});
            case 426:
                return decrypt_string.decrypt(new int[]{29810, 39, 2, 21, 0, 19, 22, 23, 82, 32, 23, 3, 7, 27, 0, 23, 22});
            // 449 and 451 are the only listed codes above 426 in this group, so 427 through 448
            // and 450 take the default branch.
            case 449:
                return decrypt_string.decrypt(new int[]{57814, 132, 179, 162, 164, 175, 246, 129, 191, 162, 190});
            case 451:
                return decrypt_string.decrypt(new int[]{53639, 210, 233, 230, 241, 230, 238, 235, 230, 229, 235, 226, 167, 193, 232, 245, 167, 203, 226, 224, 230, 235, 167, 213, 226, 230, 244, 232, 233, 244});

            // 5xx服务器错误
            case 500:
                // The 5xx group lists 500 to 507, then 509 and 510; 508 and every code from 511 up
                // take the default branch.
                return decrypt_string.decrypt(new int[]{21306, 115, 84, 78, 95, 72, 84, 91, 86, 26, 105, 95, 72, 76, 95, 72, 26, 127, 72, 72, 85, 72});
            case 501:
                return decrypt_string.decrypt(new int[]{46602, 68, 101, 126, 42, 67, 103, 122, 102, 111, 103, 111, 100, 126, 111, 110});
            case 502:
                return decrypt_string.decrypt(new int[]{11640, 58, 25, 28, 88, 63, 25, 12, 29, 15, 25, 1});
            case 503:
                return decrypt_string.decrypt(new int[]{7772, 15, 57, 46, 42, 53, 63, 57, 124, 9, 50, 61, 42, 61, 53, 48, 61, 62, 48, 57});
            case 504:
                return decrypt_string.decrypt(new int[]{64822, 113, 87, 66, 83, 65, 87, 79, 22, 98, 95, 91, 83, 89, 67, 66});
            case 505:
                return decrypt_string.decrypt(new int[]{37512, 192, 220, 220, 216, 168, 222, 237, 250, 251, 225, 231, 230, 168, 198, 231, 252, 168, 219, 253, 248, 248, 231, 250, 252, 237, 236});
            case 506:
                return decrypt_string.decrypt(new int[]{8403, 133, 178, 161, 186, 178, 189, 167, 243, 146, 191, 160, 188, 243, 157, 182, 180, 188, 167, 186, 178, 167, 182, 160});
            case 507:
                return decrypt_string.decrypt(new int[]{33530, 179, 148, 137, 143, 156, 156, 147, 153, 147, 159, 148, 142, 218, 169, 142, 149, 136, 155, 157, 159});
            case 509:
                return decrypt_string.decrypt(new int[]{62075, 57, 26, 21, 31, 12, 18, 31, 15, 19, 91, 55, 18, 22, 18, 15, 91, 62, 3, 24, 30, 30, 31, 30, 31});
            case 510:
                return decrypt_string.decrypt(new int[]{38820, 234, 203, 208, 132, 225, 220, 208, 193, 202, 192, 193, 192});
            // 600 comes after the 5xx cases but is matched like any other exact value, because the
            // order of the cases does not change which one is chosen.
            case 600:
                return decrypt_string.decrypt(new int[]{31722, 191, 132, 154, 139, 152, 153, 143, 139, 136, 134, 143, 202, 184, 143, 153, 154, 133, 132, 153, 143, 202, 162, 143, 139, 142, 143, 152, 153});

            default:
                // Zero, negative numbers and every unlisted code end up here; the default text is
                // decoded from a one-element array, and it is returned rather than an exception
                // being thrown.
                return decrypt_string.decrypt(new int[]{33104});
        }
    }
}
