package com.ti.ccstudio.scripting.ui;

import com.ti.ccstudio.scripting.ui.service.IService;

/** Stands for a service that a plug-in contributes. */
public class TestService implements IService {
	public String getId() {
		// getService compares this id with equals, so lookups need this exact string.
		return "com.ti.test.service";
	}
}
