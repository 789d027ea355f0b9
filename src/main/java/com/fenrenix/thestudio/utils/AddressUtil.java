/*
 * Builds a location string by joining the province, city and district names of a GeoEntity's
 * address with no separator, skipping any level that is missing.
 */
package com.fenrenix.thestudio.utils;

import com.fenrenix.thestudio.core.model.entity.AddressEntity;
import com.fenrenix.thestudio.core.model.entity.GeoEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class AddressUtil {

    public static String formatAddress(GeoEntity entity){
        // Starts empty, so a null entity or address yields an empty string rather than null; e.g.
        // a province and district with no city give just those two names run together.
        String addr = "";
        if(ValidationUtils.isNotNull(entity)){
            AddressEntity address = entity.getAddr();
            if(ValidationUtils.isNotNull(address)){
                if(ValidationUtils.isNotNull(address.getProvince())){
                    addr+=address.getProvince().getName();
                }
                if(ValidationUtils.isNotNull(address.getCity())){
                    addr+=address.getCity().getName();
                }
                if(ValidationUtils.isNotNull(address.getDistrict())){
                    addr+=address.getDistrict().getName();
                }
            }
        }
        return addr;
    }
}
