/*
 * Maps process name tails to integer process ids. There are two preset tails, for the UI and
 * persistent processes, and a configured number of custom tails named p0, p1 and so on.
 * getProcessIndex turns a full process name into one of these ids, and getProcessName builds a
 * full name from a package name and a tail. A single lazily created instance holds both maps.
 */
package com.thoughtworks.zion.host.process;

import com.thoughtworks.zion.host.ZionHostConfig;
import com.thoughtworks.zion.host.utils.basic.StringUtils;
import com.thoughtworks.zion.host.utils.extend.BiHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ProcessIdAllocator {

	/**
	 * Returned when a name has a postfix that is not one of the custom tails.
	 */
	private static final int PROCESS_AUTO = Integer.MIN_VALUE;

	private static ProcessIdAllocator instance = null;

	private BiHashMap<String, Integer> presetProcessMap = null;
	private BiHashMap<String, Integer> customProcessMap = null;

	private ProcessIdAllocator() {
		// ZionHostConfig.PROCESS_COUNT sets how many custom tails exist.
		initProcessMap(ZionHostConfig.PROCESS_COUNT);
	}

	public static ProcessIdAllocator instance() {
		if (instance == null) {
			instance = new ProcessIdAllocator();
		}
		return instance;
	}

	private void initProcessMap(int num) {
		List<String> presetProcessName = new ArrayList<>();
		presetProcessName.add(ZionHostConfig.UI_PROCESS_NAME_TAIL);
		presetProcessName.add(ZionHostConfig.PERSIST_PROCESS_NAME_TAIL);

		List<Integer> presetProcessId = new ArrayList<>();
		// Ids are added in the same order as the names, so the UI tail pairs with -1 and the
		// persistent tail with -2.
		presetProcessId.add(-1);
		presetProcessId.add(-2);

		presetProcessMap = BiHashMap.createBiHashMap(presetProcessName.toArray(new String[0]), presetProcessId.toArray(new Integer[0]));

		List<String> customProcessName = new ArrayList<>();
		List<Integer> customProcessId = new ArrayList<>();
		for (int i = 0; i < num; i++) {
			// Example: with num 3 the tails are p0, p1 and p2, with ids PROCESS_INDEX_BASE,
			// PROCESS_INDEX_BASE - 1 and PROCESS_INDEX_BASE - 2.
			customProcessName.add(String.format(Locale.ROOT, "p%d", i));
			customProcessId.add(ZionHostConfig.PROCESS_INDEX_BASE - i);
		}
		customProcessMap = BiHashMap.createBiHashMap(customProcessName.toArray(new String[0]), customProcessId.toArray(new Integer[0]));
	}

	public Set<String> getAllCustomProcessTail() {
		return customProcessMap.keySet();
	}

	/**
	 * An empty name, or one whose postfix is null, gets the UI id -1. A postfix found among the
	 * custom tails gets its id, and any other postfix gets PROCESS_AUTO. Preset tails are looked
	 * up only for the UI fallback.
	 */
	public int getProcessIndex(String processName) {
		if (!StringUtils.isEmpty(processName)) {
			String postfix = StringUtils.getPostfix(processName);
			if (postfix != null) {
				Integer processId = customProcessMap.value(postfix);
				return processId == null ? PROCESS_AUTO : processId;
			}
		}
		return presetProcessMap.value(ZionHostConfig.UI_PROCESS_NAME_TAIL);
	}

	public String getPersistProcessName(String packageName) {
		return getProcessName(packageName, ZionHostConfig.PERSIST_PROCESS_NAME_TAIL);
	}

	public String getUiProcessTail() {
		return ZionHostConfig.UI_PROCESS_NAME_TAIL;
	}

	/**
	 * The UI tail maps to the bare package name, and any other tail is joined to it with a colon,
	 * e.g. com.host and p0 give com.host:p0.
	 */
	public String getProcessName(String packageName, String tail) {
		if (!ZionHostConfig.UI_PROCESS_NAME_TAIL.equals(tail)) {
			return String.format(Locale.ROOT, "%s:%s", packageName, tail);
		} else {
			return packageName;
		}
	}

}
