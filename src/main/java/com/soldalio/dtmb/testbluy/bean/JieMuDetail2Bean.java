/*
 * Groups lists of JieMuDetailBean.ResultBean under names: the outer bean holds a list of
 * JieMuDetail3Bean, and each pairs one name with its list.
 */
package com.soldalio.dtmb.testbluy.bean;

import java.util.List;

public class JieMuDetail2Bean {

    public List<JieMuDetail3Bean> jieMuDetail3Beans;

    /**
     * Stores the given list reference itself, so later changes to that list show here.
     */
    public JieMuDetail2Bean(List<JieMuDetail3Bean> jieMuDetail3Beans) {
        this.jieMuDetail3Beans = jieMuDetail3Beans;
    }

    public static class JieMuDetail3Bean {
        public String name;
        public List<JieMuDetailBean.ResultBean> resultBeans;

        public JieMuDetail3Bean(String name, List<JieMuDetailBean.ResultBean> resultBeans) {
            this.name = name;
            this.resultBeans = resultBeans;
        }
    }
}
