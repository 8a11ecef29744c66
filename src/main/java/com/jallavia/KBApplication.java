package com.jallavia;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;

/**
 * Sets up the shared ImageLoader once per process, before any activity runs.
 */
public class KBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		/*------- Using In Image Cache ------------*/

		File cacheDir = new File(getCacheDir(), "imgcachedir");

		// mkdir creates only the last folder; getCacheDir supplies the parent. Its result is not
		// checked.
		if (!cacheDir.exists()) {

			cacheDir.mkdir();
		}

		// ---- Create Default config for Image Loader -----//
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()

		.cacheInMemory(true)

		.cacheOnDisc(true)

		.considerExifParams(true)

		/*
		 * When the image URI is empty than Show This Drawable
		 */
		.showImageForEmptyUri(R.drawable.appicon)

		/*
		 * When Image Get any Fail Condition . may be image is not loaded or not
		 * available
		 */

		.showImageOnFail(R.drawable.appicon)

		/* While the Image is Loading */
		.showImageOnLoading(R.drawable.appicon)

		.imageScaleType(ImageScaleType.EXACTLY)

		/* Display Image Fadein */
		.displayer(new FadeInBitmapDisplayer(300)).build();

		// The disk cache limit of 100 * 1024 * 1024 equals 104,857,600 bytes. These defaults apply
		// to every displayImage call that passes no options of its own.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())

				/* Three Download Threads at Lowest Priority */
				.threadPoolSize(3).threadPriority(Thread.MIN_PRIORITY)

				/* Keep only one Size of each Image in Memory */
				.denyCacheImageMultipleSizesInMemory()

				.defaultDisplayImageOptions(defaultOptions)

				/* Weak-reference Memory Cache */
				.memoryCache(new WeakMemoryCache())

				.discCacheSize(100 * 1024 * 1024);

		// A disc cache given to the builder ignores discCacheSize, so the one in cacheDir carries the
		// same limit itself. If it cannot be opened, the builder's own cache with that limit is used.
		try {
			config.discCache(new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 100 * 1024 * 1024));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// ---- Initialize ImageLoader with configuration -----//
		ImageLoader.getInstance().init(config.build());

	}

}
