package com.ralritia.footballchannel.utils.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Pojo to store data from files
 */
public class ProcFile extends File implements Parcelable {

    /**
     * File objects could only be constructed with filepath.
     * We try to  read file if it exists and store its contents in parsed String
     * @param filePath path to the file
     * @return content of the file
     * @throws IOException in case of file read error
     */
    protected static String readFile(String filePath) throws IOException {
        BufferedReader reader = null;
        try {
            final StringBuilder fileData = new StringBuilder();
            reader = new BufferedReader(new FileReader(filePath));

            String line = reader.readLine();
            // The separator starts empty, so lines are joined by "\n" with no trailing newline. An
            // empty file gives an empty string.
            String sep = "";
            while (line != null) {
                fileData.append(sep).append(line);
                line = reader.readLine();
                sep = "\n";
            }
            return fileData.toString();
        } finally {
            if (reader != null) reader.close();
        }
    }

    /**
     * Content that is parsed from preceding constructors
     */
    public final String content;

    protected ProcFile(final String filePath) throws IOException {
        super(filePath);
        content = readFile(filePath);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: path first, then content.
     */
    protected ProcFile(Parcel source) {
        super(source.readString());
        content = source.readString();
    }

    /**
     * Returns the character count of the content read at construction, not the current size on
     * disk.
     */
    @Override public long length() {
        return content.length();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
