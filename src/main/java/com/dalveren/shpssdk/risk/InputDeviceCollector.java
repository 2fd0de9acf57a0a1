/*
 * Lists the device's input devices, caches them, and reports values derived from them through
 * ReportManager. scanInputDevices reaches InputManager through the context held by
 * RiskTokenManager2. For each device it takes a name, preferring one cut from its description
 * text, and a flag from a reflective no-argument call, then sorts the list. reportDevices joins
 * the names, joins the flagged ones, and builds a bitmask against a configured name list.
 * getDeviceNames returns the distinct names. Both go through getDevices, so the scan result is
 * normally reused rather than repeated.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.hardware.input.InputManager;
import android.text.TextUtils;
import android.view.InputDevice;

import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.model.InputDeviceInfo;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InputDeviceCollector {

	/**
	 * Volatile so a list stored by one thread is seen by others; an empty list from a run without
	 * a context is cached too and is not rescanned.
	 */
	private static volatile List<InputDeviceInfo> cachedDevices;

	/**
	 * Twelve decoded names passed with report id 4233 to DeviceInfo.getConfigList; positions in
	 * the returned list decide the mask bits.
	 */
	private static List<String> deviceKeys = new ArrayList<String>(){
		{
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
			add(StringDecoder.decode("", ""));
		}
	};

	private static List<InputDeviceInfo> getDevices() {
		if (cachedDevices == null) {
			synchronized (InputDeviceCollector.class) {
				cachedDevices = scanInputDevices();
			}
		}
		return cachedDevices;
	}

	/**
	 * Reports nothing if the list is empty. Devices with an empty name are skipped entirely. Id
	 * 4233 receives all names joined, 4234 their digest, 4328 the names whose isEnabled is false,
	 * and 4287 the mask, which is sent even when it is zero.
	 */
	public static void reportDevices() {
		List<InputDeviceInfo> list = getDevices();
		if (list.isEmpty()) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		long data = 0;
		List<String> configList = DeviceInfo.getConfigList(4233, deviceKeys);
		for (int i = 0; i < list.size(); i++) {
			InputDeviceInfo device = list.get(i);
			if (TextUtils.isEmpty(device.getSortKey())) {
				continue;
			}
			if (!TextUtils.isEmpty(sb)) {
				sb.append(StringDecoder.decode("", ""));
			}
			sb.append(device.getSortKey());
			if (!device.isEnabled()) {
				if (!TextUtils.isEmpty(sb2)) {
					sb2.append(StringDecoder.decode("", ""));
				}
				sb2.append(device.getSortKey());
			}
			// Each known device name sets its own bit in the mask
			int index = configList.indexOf(device.getSortKey());
			if (index >= 0) {
				// For example, names found at indexes 0 and 2 give a mask of 5.
				data |= (1L << index);
			}
		}
		if (sb.length() > 0) {
			String value = sb.toString();
			ReportManager.getInstance().reportValue(4233, value);
			ReportManager.getInstance().reportValue(4234, CryptoUtils.digestString(value));
		}
		if (sb2.length() > 0) {
			String disableValue = sb2.toString();
			ReportManager.getInstance().reportValue(4328, disableValue);
		}
		ReportManager.getInstance().reportValue(4287, data);
	}

	/**
	 * Keeps the first occurrence of each non-empty name, in the sorted order of the cached list.
	 */
	public static List<String> getDeviceNames() {
		List<String> devices = new ArrayList<>();
		List<InputDeviceInfo> list = getDevices();
		if (list.isEmpty()) {
			return devices;
		}
		for (InputDeviceInfo device : list) {
			String key = device.getSortKey();
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			if (!devices.contains(key)) {
				devices.add(key);
			}
		}
		return devices;
	}

	/**
	 * A missing context gives an empty list. A throwable stops the loop but keeps the devices
	 * already added, which are still sorted.
	 */
	private static List<InputDeviceInfo> scanInputDevices() {
		List<InputDeviceInfo> devices = new ArrayList<>();
		Context context = RiskTokenManager2.getInstance().getContext();
		if (context == null) {
			return devices;
		}
		try {
			InputManager inputManager = (InputManager) context.getSystemService(StringDecoder.decode("", ""));
			int[] ids = inputManager.getInputDeviceIds();
			if (ids != null && ids.length > 0) {
				for (int id : ids) {
					InputDevice device = inputManager.getInputDevice(id);
					if (device == null) {
						continue;
					}
					InputDeviceInfo item = new InputDeviceInfo();
					String deviceName = device.getName();
					String desc = device.toString();
					// Prefer the name embedded in the device description when present
					if (!TextUtils.isEmpty(desc)) {
						// The name is the trimmed text from just after the first ':' up to the
						// first occurrence of a decoded marker, searched from the string's start.
						// For example, ':' at 6 and the marker at 20 give substring(7, 20). If the
						// marker is absent, end is -1 and getName is kept.
						int start = desc.indexOf(':');
						if (start >= 0) {
							start += 1;
							int end = desc.indexOf(StringDecoder.decode("", ""));
							if (start < end) {
								deviceName = desc.substring(start, end).trim();
							}
						}
					}
					item.setSortKey(deviceName);
					Object obj = ReflectionUtils.invokeInstanceNoArgs(device, StringDecoder.decode("", ""));
					// The stored flag is true only when the reflective call returns Boolean false;
					// any other result stores false.
					item.setEnabled(obj instanceof Boolean && !(Boolean) obj);
					devices.add(item);
				}
			}
		} catch (Throwable e) {
			LogUtils2.logErrorThrowable(e);
		}
		Collections.sort(devices);
		return devices;
	}

}
