package vallador.com.smobiles.vallador.util;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * File helpers for the recorder.
 */
public class Util {

    /**
     * Appends the sound tracks ("soun"), or the video tracks ("vide") when isAudio is false, of
     * every source file, in order, into one file at targetFile. A failure is only logged.
     */
    public static void mergeMediaFiles(boolean isAudio, ArrayList<String> sourceFiles, String targetFile) {
        String handler = isAudio ? "soun" : "vide";
        ArrayList<Track> tracks = new ArrayList<Track>();
        try {
            for (String sourceFile : sourceFiles) {
                for (Track track : MovieCreator.build(sourceFile).getTracks()) {
                    if (track.getHandler().equals(handler)) {
                        tracks.add(track);
                    }
                }
            }
            Movie movie = new Movie();
            movie.addTrack(new AppendTrack(tracks.toArray(new Track[tracks.size()])));
            Container container = new DefaultMp4Builder().build(movie);
            FileChannel channel = new FileOutputStream(targetFile).getChannel();
            container.writeContainer(channel);
            channel.close();
        } catch (Exception e) {
            Log.e("Util", "Merging the recorded segments failed", e);
        }
    }

    /**
     * The length of a file, or the summed lengths of the files in a folder and its subfolders.
     */
    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
