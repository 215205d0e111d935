/*
 * Groups order response shapes as inner classes: OrderListBean for a page of orders,
 * OrderDetailBean for one order, OrderCommentBean for a rating comment, OrderImg for one image,
 * and OrderDataBean for the single order entry used by both the list and detail shapes. Fields are
 * private, with getters and only a few setters. The classes are inner, not static, so each
 * instance is tied to an enclosing OrderBean.
 */
package com.ixlevex.takemeapp.gl.bean;

import java.util.ArrayList;

/**
 * 预约列表展示类
 */

public class OrderBean {
    public class OrderListBean {

        private String ret;
        private String errorcode;
        /**
         * Resolves to OrderListBean.DataBean, the nested class below, not OrderBean.DataBean.
         */
        private DataBean data;

        public String getRet() {
            return ret;
        }


        public String getErrorcode() {
            return errorcode;
        }


        public DataBean getData() {
            return data;
        }


        public class DataBean {

            /**
             * Page metadata kept as strings: the page, an isvj flag and an isNull flag, next to
             * the order list.
             */
            private String page;
            private String isvj;
            private String isNull;

            public String getIsvj() {
                return isvj;
            }

            public String getIsNull() {
                return isNull;
            }

            public String getPage() {
                return page;
            }

            private ArrayList<OrderDataBean> order_list;

            public ArrayList<OrderDataBean> getOrder_list() {
                return order_list;
            }


        }

    }

    public class OrderImg {
        private String img;

        public String getImg() {
            return img;
        }
    }

    public class OrderDetailBean {

        private String ret;
        private String errorcode;
        /**
         * OrderDetailBean declares no nested DataBean, so this is OrderBean.DataBean, which wraps
         * a single order_info.
         */
        private DataBean data;

        public String getRet() {
            return ret;
        }

        public String getErrorcode() {
            return errorcode;
        }

        public DataBean getData() {
            return data;
        }


    }

    public class OrderCommentBean {

        private String ret;
        private String code;
        private String errorcode;
        /**
         * Resolves to OrderCommentBean.DataBean, holding the order id, both user ids, star rating,
         * comment text, gift fields and creation time, all as strings.
         */
        private DataBean data;

        public String getRet() {
            return ret;
        }

        public String getCode() {
            return code;
        }

        public String getErrorcode() {
            return errorcode;
        }

        public DataBean getData() {
            return data;
        }

        public class DataBean {

            private String order_id;
            private String user_uid;
            private String vj_uid;
            private String star;
            private String comment;
            private String gift_id;
            private String gift_count;
            private String ctime;
            private String gift_icon;
            private String gift_name;

            public String getOrder_id() {
                return order_id;
            }


            public String getUser_uid() {
                return user_uid;
            }


            public String getVj_uid() {
                return vj_uid;
            }


            public String getStar() {
                return star;
            }


            public String getComment() {
                return comment;
            }


            public String getCtime() {
                return ctime;
            }


            public String getGift_id() {
                return gift_id;
            }


            public String getGift_count() {
                return gift_count;
            }


            public String getGift_icon() {
                return gift_icon;
            }


            public String getGift_name() {
                return gift_name;
            }


        }
    }

    public class DataBean {


        private OrderDataBean order_info;

        public OrderDataBean getOrder_info() {
            return order_info;
        }

    }

    /**
     * One order entry; fields are strings except unread, pos and can_meet, and state, unread and
     * pos are the only ones with setters.
     */
    public class OrderDataBean {

        private String order_id;
        private String user_id;
        private String user_icon;
        private String user_name;
        private String city;
        private String urls;
        private String datetime;
        private String meettime;
        private String state;
        private String ctime;
        private String content;
        private String vj_uid;
        private String take_num; //接单的次数，默认 1

        /**
         * canMeet is true only when this is exactly 1, so 0, 2 or an unset value all read false.
         */
        public int can_meet;

        private int unread;
        private String vj_id;

        public boolean canMeet() {
            return can_meet == 1;
        }

        public String getVj_id() {
            return vj_id;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public String getVj_uid() {
            return vj_uid;
        }


        public String getTake_num() {
            return take_num;
        }

        /**
         * Normalizes then increments take_num: null or empty becomes "1", and any value of 0 or
         * more is raised by one, so null gives "2", "3" gives "4" and "-1" stays "-1"; each call
         * adds one again, and non-numeric text makes parseInt throw NumberFormatException.
         */
        public void configTakeNum() {
            if (take_num == null) take_num = "1";
            if (take_num.equals("")) take_num = "1";
            if (Integer.parseInt(take_num) >= 0) {
                take_num = "" + (Integer.parseInt(take_num) + 1);
            }
        }

        public int getPos() {
            return pos;
        }

        /**
         * Written only through setPos and read through getPos in this class.
         */
        private int pos;

        public String getUrls() {
            return urls;
        }

        public void setPos(int i) {
            pos = i;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCity() {
            return city;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getMeettime() {
            return meettime;
        }

        public String getState() {
            return state;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }

    }
}
