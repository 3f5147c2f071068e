/*
 * Reads and writes a single log file named by fileName inside the log directory under
 * AppDirs.getBasePath(). writeLog appends non-empty content and truncates the file when given an
 * empty string. readLog reads the whole file as UTF-8 lines joined with CRLF. Both entry points
 * swallow exceptions: reads yield null and failed writes are silently dropped.
 */
package app.storage.store.file;

import app.storage.AppDirs;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import util.CloseHelper;
import util.FileHelper;
import util.TextHelper;

public class LogFileStore {

    private final String logDir;
    private final String fileName;

    public LogFileStore(Context context) {
        fileName = "main.huouniongame";
        // Ends with a separator, so fileName is concatenated directly onto it.
        logDir = AppDirs.getBasePath() + File.separator + "log" + File.separator;
    }

    /**
     * Null when the file is missing, unreadable or throws; callers must handle null.
     */
    public String readLog() {
        String res = null;
        try {
            res = readFile(logDir + fileName, "UTF-8");
        } catch (Exception e) {
        }
        return res;
    }

    private boolean writeFile(String txtPath, String content, boolean append) {
        return writeFile(toFile(txtPath), content, append);
    }

    private String readFile(String path, String charset) {
        return readFile(toFile(path), charset);
    }

    /**
     * 读取文本文件
     *
     * @param file     文件
     * @param charsetName 编码格式
     * @return 返回文件内容
     */
    public static String readFile(File file, String charsetName) {
        if (file == null) return null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (TextHelper.isBlank(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            }
            String line;
            // readLine strips each line terminator and "\r\n" is appended instead, so "a\nb\n"
            // becomes "a\r\nb\r\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            // 要去除最后的换行符，所以是要len-2
            return sb.delete(Math.max(sb.length() - 2, 0), sb.length()).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseHelper.closeQuietly(reader);
        }
    }

    private File toFile(String filePath) {
        // A blank path maps to null, which makes readFile return null and writeFile return false.
        return TextHelper.isBlank(filePath) ? null : new File(filePath);
    }

    private boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) return false;
        // If FileHelper.createOrExistsFile reports failure, nothing is written and false is
        // returned.
        if (!FileHelper.createOrExistsFile(file)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Buffered content only reaches the file when the writer is closed here.
            CloseHelper.closeQuietly(bw);
        }
    }

    public void writeLog(String content) {
        try {
            // The append flag is derived from the content: non-empty text is appended, and ""
            // opens the file in overwrite mode and writes nothing, emptying it.
            writeFile(logDir + fileName, content, !TextUtils.isEmpty(content));
        } catch (Exception e) {
        }
    }
}
