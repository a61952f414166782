package at.dradatro.server.comm.resources.data.user;

// Stand-in for the app's server data class (not available); members are those the app calls.

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.List;

public class MeResponse {
    private MeResponseUserInfo userInfo;
    private RedeemPromoCodeResponse promotion;
    private List<Object> products;
    private List<Notification> notifications;

    public MeResponseUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MeResponseUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RedeemPromoCodeResponse getPromotion() {
        return promotion;
    }

    public void setPromotion(RedeemPromoCodeResponse promotion) {
        this.promotion = promotion;
    }

    public List<Object> getProducts() {
        return products;
    }

    public void setProducts(List<Object> products) {
        this.products = products;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
