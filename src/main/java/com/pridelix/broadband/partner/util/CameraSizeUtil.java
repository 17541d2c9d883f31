/*
 * Picks a camera size from a list, preferring the one whose width/height ratio is closest to a
 * target. Both choosers first sort the caller's list in place by ascending width, then scan it,
 * remembering the position with the smallest aspect difference among sizes that pass a size
 * filter. A single shared instance holds the comparator.
 */
package com.pridelix.broadband.partner.util;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeUtil {

	private static CameraSizeUtil instance = null;

	private CameraSizeUtil() {

	}

	public static CameraSizeUtil getInstance() {

		if (instance == null) {
			instance = new CameraSizeUtil();
		}
		return instance;
	}

	public class SizeComparator implements Comparator {

		public int compareSizes(Camera.Size size1, Camera.Size size2)

		{
			// Only width is compared, so sizes of equal width count as equal whatever their
			// heights.
			if (size1.width == size2.width) {
				return 0;
			} else {
				return size1.width > size2.width ? 1 : -1;
			}

		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareSizes((Camera.Size) arg0, (Camera.Size) arg1);
		}

	}

	public float aspectDifference(Camera.Size size, float aspectTo) {
		// For 1280x720 the ratio is about 1.778; against a target of 1.333 the difference is about
		// 0.444.
		return Math.abs((float) size.width / (float) size.height - aspectTo);
	}

	private SizeComparator comparator = new SizeComparator();

	public Camera.Size chooseOptimalSize(List<Camera.Size> preSizeList,
			float aspectTo, int minHeight) {

		int index = 0;
		int position = 0;

		// Starts far above any real aspect difference, so the first size that passes the filter
		// always becomes the current best.
		float minSize = 1000;

		Collections.sort(preSizeList, comparator);

		for (Camera.Size size : preSizeList) {

			if (size.height >= minHeight) {
				if (minSize > aspectDifference(size, aspectTo)) {
					minSize = aspectDifference(size, aspectTo);
					index = position;
				}
			}
			position++;

		}
		// An index of 0, whether no size passed the height filter or the first size won, gives the
		// last entry, which after sorting is the widest.
		index = index == 0 ? preSizeList.size() - 1 : index;
		return preSizeList.get(index);
	}

	public Camera.Size chooseCappedSize(List<Camera.Size> preSizeList,
			float aspectTo, int minHeight) {

		int index = 0;
		int position = 0;

		float minSize = 1000;

		Collections.sort(preSizeList, comparator);

		for (Camera.Size size : preSizeList) {

			// The longer side is tested, so the filter holds for portrait and landscape sizes
			// alike.
			int compareSize = size.height > size.width ? size.height
					: size.width;
			if (compareSize >= minHeight && compareSize < 1080) {
				index = index == 0 ? position : index;
				if (minSize > aspectDifference(size, aspectTo)) {
					minSize = aspectDifference(size, aspectTo);
					index = position;
				}
			}
			position++;
		}
		// If no size falls in range the index stays 0, giving the narrowest size.
		return preSizeList.get(index);
	}

}
