/*
 * Groups one section of each diagnosis kind, each created eagerly so none starts null. It also
 * holds a copy-on-write list of InternetDetect results that threads can append to while others
 * iterate.
 */
package com.dalveren.app.network.diagnosis;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class DiagnosisReport {
	@NotNull
	public BasicInfo basicInfo = new BasicInfo();
	@NotNull
	public NetworkInfo2 networkInfo = new NetworkInfo2();
	@NotNull
	public LocalDetect localDetect = new LocalDetect();
	@NotNull
	public InternetDetect internetDetect = new InternetDetect();
	@NotNull
	public CopyOnWriteArrayList<InternetDetect> internetDetectList =new CopyOnWriteArrayList<>();
}
