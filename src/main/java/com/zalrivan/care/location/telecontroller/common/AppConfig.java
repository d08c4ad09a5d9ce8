/*
 * Stores string settings in a java.util.Properties file named config inside an App_Config folder,
 * reached through a lazily created singleton. Nothing is cached: every read loads the whole file.
 * Every write loads it, changes that copy and rewrites the whole file. I/O failures are printed
 * and swallowed, so reads return whatever loaded and writes may be lost.
 */
package com.zalrivan.care.location.telecontroller.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AppConfig {

	private static AppConfig mInstance = null;

	private String mConfigPath = null;
	//CONF_APP_BOOT_FIRST 首次打开
	public static final String CONF_APP_BOOT_FIRST = "app_boot_first";
	//CONF_WIRELESS_LOST_OPEN 丢失防护状态
	public static final String CONF_WIRELESS_LOST_OPEN="wireless.lost.open";
	//CONF_USER_INFORMATION_PHONE 紧急电话
	public static final String CONF_USER_INFORMATION_PHONE = "user_information_phone";
	//CONF_USER_INFORMATION_NAME 紧急联系人
	public static final String CONF_USER_INFORMATION_NAME="user_information_name";
	// 丢失距离
	public static final String CONF_LOSS_DISTANCE = "device_loss_distance";
	// 绑定连接蓝牙的address
	public static final String CONF_BLE_ADDRESS = "remote.ble.address";
	// 绑定连接蓝牙的name
	public static final String CONF_BLE_NAME = "remote.ble.name";
	// 目标Caloric
	public static final String CONF_APPLICATION_GOAL_CALORIC="user_goal_caloric";

	private AppConfig(Context context) {
		// mConfigPath first names the folder. At the end it is reassigned to the file itself,
		// which the read and write methods open.
		mConfigPath = AppUtils.getAppConfigFilePath(context, "App_Config");

		// Create config folder
		File f = new File(mConfigPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		// Create config file
		f = new File(mConfigPath + File.separator + "config");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mConfigPath = f.getPath();
	}

	/**
	 * Get this singleton instance.
	 */
	public static AppConfig getInstance(Context context) {
		// The context is used only on the first call; later calls return the same instance
		// whatever context they pass.
		if (mInstance == null) {
			mInstance = new AppConfig(context);
		}
		return mInstance;
	}

	/**
	 * @return Null if not initialized yet
	 */
	public static AppConfig peekInstance() {
		return mInstance;
	}

	/**
	 * 保存整个Properties
	 */
	private void setProperties(Properties properties) {
		FileOutputStream fos = null;
		try {
			// Truncates and rewrites the file with every entry in properties, so callers must pass
			// the full merged set.
			fos = new FileOutputStream(new File(mConfigPath));
			properties.store(fos, "utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * No cache property does not store result variable.
	 */
	public Properties getProperties() {
		// Always returns a new object, which is empty when the file is missing or unreadable.
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(mConfigPath));
			properties.load(fis);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}

	/**
	 * 获取某一配置项的值
	 */
	public String getConfig(String key) {
		Properties properties = getProperties();
		return properties == null ? null : properties.getProperty(key);
	}

	/**
	 * 更新多个配置项
	 */
	public void setConfig(Properties properties) {
		Properties properties2 = getProperties();
		// Entries in the argument replace same-named keys; other stored keys stay.
		properties2.putAll(properties);
		setProperties(properties2);
	}

	/**
	 * 更新单个配置项
	 */
	public void setConfig(String key, String value) {
		// A null value leaves any stored entry unchanged; removeConfig is the way to delete one.
		if (value != null) {
			Properties properties = getProperties();
			properties.put(key, value);
			setProperties(properties);
		}
	}

	/**
	 * 清除某些配置项
	 */
	public void removeConfig(String... keys) {
		// Absent keys are skipped. With no keys, the file is rewritten with its current content.
		Properties properties = getProperties();
		for (String key : keys)
			properties.remove(key);
		setProperties(properties);
	}
}
