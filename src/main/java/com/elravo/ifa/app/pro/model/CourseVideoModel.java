/*
 * Public-field holder for one video's title, cover image, link and password.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 课程视频 (优酷视频的链接和密码)
 */
public class CourseVideoModel {
	public String title;
	public String coverImage;
	public String link;
	public String password;
}
