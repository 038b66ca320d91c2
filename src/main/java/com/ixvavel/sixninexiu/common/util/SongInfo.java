/*
 * Mutable holder for one song's metadata and playback state, with one getter and one setter per
 * field and no other logic.
 */
package com.ixvavel.sixninexiu.common.util;

public class SongInfo {
    /**
     * The name and artist start as placeholder text for an unknown title and an unknown artist, so
     * they are non-null until a caller sets null.
     */
    private String songName= "未知歌名";
    private String artistName = "未知歌手";
    /**
     * Numeric fields start at 0, URLs at null and playing at false until a setter changes them.
     */
    private long songId;
    private long duration;
    private String lyricUrl;
    private String songUrl;
    private long position;
    private int bitrate;
    private long fileSize;
    private boolean playing = false;

    /**
     * Leaves every field at its default value; callers fill it in through the setters.
     */
    public SongInfo() {


    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getPosition() {
        return position;
    }

    public long getSongId() {
        return songId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getDuration() {
        return duration;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
