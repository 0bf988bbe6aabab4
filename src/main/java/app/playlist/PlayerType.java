/*
 * Player kinds for playback; MediaPlayer is the only one.
 */
package app.playlist;

public enum PlayerType {
    MediaPlayer
}
