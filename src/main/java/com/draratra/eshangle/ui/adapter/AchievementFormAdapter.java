package com.draratra.eshangle.ui.adapter;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.AchievementFormEnitity;

import java.util.List;

/**
 * Staff performance table rows, one employee per row.
 */
public class AchievementFormAdapter extends TextRowAdapter<AchievementFormEnitity> {

	public AchievementFormAdapter(List<AchievementFormEnitity> data) {
		super(data, R.layout.item_achievement_form, R.id.tv_name);
	}

	@Override
	protected String getText(AchievementFormEnitity bean) {
		return bean.getEmpId();
	}

}
