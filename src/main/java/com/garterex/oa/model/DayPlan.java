/*
 * Holds one date together with the Plan entries for it. setPlans keeps the caller's list itself
 * rather than a copy, so later changes the caller makes to that list show here.
 */
package com.garterex.oa.model;

import java.util.ArrayList;
import java.util.Date;

public class DayPlan {

	private ArrayList<Plan> plans;
	private Date date;

	public ArrayList<Plan> getPlans() {
		return plans;
	}

	public void setPlans(ArrayList<Plan> plans) {
		this.plans = plans;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
