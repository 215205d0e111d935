/*
 * Bundles the from-side and dest-side user details of a call (ids, names, icons, vip values, vj
 * flags, price, channel and call id) into one Serializable object built through a fluent Builder.
 * Each Builder method stores one value and returns the same Builder, so calls chain in any order.
 * build() then copies every stored value into a new bean. Values never set keep Java defaults:
 * false, 0 or null.
 */
package com.ixlevex.takemeapp.gl.bean.common;

import java.io.Serializable;

/**
 * Serializable so the whole bean can be written as one object; every field here is a primitive or
 * a String, and both serialize.
 */
public class VideoParamBean implements Serializable {
    public boolean isCaller;
    public boolean isFollow;
    public String channel_name;
    public String dest_user_icon;
    public String dest_user_name;
    public String from_user_icon;
    public String from_user_name;
    public String call_id;
    public int consumer_type;
    public boolean from_is_vj;
    public boolean dest_is_vj;
    public String fromId;
    public String destId;
    public int user_price;
    public boolean canChat;
    /**
     * Two vip ints share one declaration; both stay 0 when the builder leaves them unset.
     */
    public int from_user_vip,dest_user_vip;

    /**
     * Package-private, so code outside this package must go through Builder.build(). It copies all
     * seventeen builder fields one to one, so later builder changes do not reach a bean that is
     * already built.
     */
    VideoParamBean(Builder builder) {
        isCaller = builder.isCaller;
        isFollow = builder.isFollow;
        channel_name = builder.channel_name;
        dest_user_icon = builder.dest_user_icon;
        dest_user_name = builder.dest_user_name;
        from_user_icon = builder.from_user_icon;
        from_user_name = builder.from_user_name;
        call_id = builder.call_id;
        consumer_type = builder.consumer_type;
        from_is_vj = builder.from_is_vj;
        dest_is_vj = builder.dest_is_vj;
        fromId = builder.fromId;
        destId = builder.destId;
        user_price = builder.user_price;
        canChat = builder.canChat;
        from_user_vip = builder.from_user_vip;
        dest_user_vip = builder.dest_user_vip;
    }

    /**
     * Its fields are package-private and mirror the bean's. Setter names are camel-case forms of
     * the field names; for example, consumerType sets consumer_type and caller sets isCaller.
     */
    public static class Builder {
        boolean isCaller;
        boolean isFollow;
        String channel_name;
        String dest_user_icon;
        String dest_user_name;
        String from_user_icon;
        String from_user_name;
        String call_id;
        int consumer_type;
        boolean from_is_vj;
        boolean dest_is_vj;
        String fromId;
        String destId;
        int user_price;
        boolean canChat;
        int from_user_vip,dest_user_vip;

        public Builder(){}

        public Builder destUserVip(int Vip) {
            this.dest_user_vip = Vip;
            return this;
        }

        public Builder fromUserVip(int Vip) {
            this.from_user_vip = Vip;
            return this;
        }

        public Builder userPrice(int price) {
            this.user_price = price;
            return this;
        }

        public Builder fromId(String id) {
            this.fromId = id;
            return this;
        }

        public Builder destId(String id) {
            this.destId = id;
            return this;
        }

        public Builder consumerType(int consumerType) {
            this.consumer_type = consumerType;
            return this;
        }

        public Builder fromIsVj(boolean isVj) {
            this.from_is_vj = isVj;
            return this;
        }

        public Builder destIsVj(boolean isVj) {
            this.dest_is_vj = isVj;
            return this;
        }

        public Builder callId(String callId) {
            this.call_id = callId;
            return this;
        }

        public Builder canChat(boolean can) {
            this.canChat = can;
            return this;
        }

        public Builder caller(boolean isCal) {
            this.isCaller = isCal;
            return this;
        }

        public Builder channelName(String channel) {
            this.channel_name = channel;
            return this;
        }

        public Builder follow(boolean isFoll) {
            this.isFollow = isFoll;
            return this;
        }

        public Builder destUserIcon(String icon) {
            this.dest_user_icon = icon;
            return this;
        }

        public Builder destUserName(String name) {
            this.dest_user_name = name;
            return this;
        }

        public Builder fromUserIcon(String icon) {
            this.from_user_icon = icon;
            return this;
        }

        public Builder fromUserName(String name) {
            this.from_user_name = name;
            return this;
        }

        /**
         * Each call returns a new bean from the current builder state, so one builder can produce
         * several beans, for example after changing callId.
         */
        public VideoParamBean build() {
            return new VideoParamBean(this);
        }
    }
}
