/*
 * Full-screen video player. newIntent puts the URL into an extra, and onCreate parses it into a
 * URI for a VideoView with the platform's play, pause and seek controls.
 */
package tr.com.cyriro.porsche.scenes.multimedia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import tr.com.cyriro.porsche.R;

/**
 * Plays the video at the URL passed in the intent, full screen with the platform controls.
 */
public class VideoActivity extends AppCompatActivity {

    private static final String KEY_VIDEO_URL = "key_video_url";

    public static Intent newIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        VideoView videoView = findViewById(R.id.videoView);
        // The controller attaches to the VideoView and appears when the video is touched.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(KEY_VIDEO_URL)));
        // Asks for playback right away; the VideoView begins once the stream is prepared.
        videoView.start();
    }
}
