/*
 * Vip level config holding a vip id and its list of privilege ids.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

public class VipConfigItem {
	public int vip_id;
	private List<Integer> privileges = new ArrayList<>();

	/**
	 * Returns false when privileges is null or empty. Otherwise it scans the list in order, so [3,
	 * 5] with id 5 returns true.
	 */
	public boolean checkPrivilegeExist(int privilegeId) {
		if (privileges == null || privileges.size() == 0) {
			return false;
		}

		for (int privilege : privileges) {
			if (privilegeId == privilege) {
				return true;
			}
		}
		return false;
	}

}
