/*
 * Serializable so it can be put in an Intent or Bundle; the first five fields describe the track,
 * and the rest are overwritten while it plays.
 */
package com.elravo.ifa.app.pro.model;

import java.io.Serializable;

/**
 * 课程音频; current, duration, progress, percent, playingState 为播放服务填写的播放状态
 * (playingState 0 正在播放, 1 暂停)
 */
public class CourseAudioModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String courseWareId;
	public String courseWareName;
	public String title;
	public String url;
	public String coverImage;

	public String current;
	public String duration;
	public int progress;
	public int percent;
	public int playingState;
}
