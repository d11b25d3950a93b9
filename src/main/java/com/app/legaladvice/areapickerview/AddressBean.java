/*
 * A three-level region tree in which provinces hold cities and cities hold districts. Each node
 * has a value code and a display label, and AreaPickerView reads the tree.
 */
package com.app.legaladvice.areapickerview;

import java.util.List;

/**
 * 省（assets/region.json）：value 编码，label 名称，children 下级
 */
public class AddressBean {
    public String value;
    public String label;
    public List<CityBean> children;

    /** 市 */
    public static class CityBean {
        public String value;
        public String label;
        public List<AreaBean> children;

        /** 区县 */
        public static class AreaBean {
            public String value;
            public String label;
        }
    }
}
