/*
 * Logistics contract with two callbacks: one delivers seaport data as a SeaPortBean, the other
 * airport data as an AirportBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.SeaPortBean;

public interface ILogisticsServicesView extends IView {
    void setSeaportData(SeaPortBean seaPortBean);

    void setAirportData(AirportBean airportBean);
}
