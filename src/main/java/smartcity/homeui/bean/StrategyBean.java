package smartcity.homeui.bean;

//景点详情最新攻略
public abstract class StrategyBean {
}
