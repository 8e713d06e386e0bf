/*
 * Holds compile-time string and int constants for a client of several HTTP services. The fields at
 * the top of the class are base URLs, and each nested class groups relative endpoint paths under a
 * heading that names one service segment (common-api, mc, mall). Every base URL lacks a trailing
 * slash, and every path except SHARE_TYPE begins with one, so joining a base and a path by plain
 * concatenation gives exactly one separator. Nothing is computed or mutable. Because every field
 * is a static final literal, Java inlines the values into the classes that read them, so a changed
 * value only takes effect once those readers are recompiled.
 */
package com.garterex.toafrica.common;

/**
 * Only static members live here, and nothing in the shown code creates an instance.
 * COMMON_CHANGE_API_URL carries the same text as CMS_API_URL, but they are separate constants, so
 * editing one leaves the other unchanged. API_MOBILE is a bare host, while the other five base
 * URLs each end in a service segment.
 */
public class InterfaceConstants {
    /** common api **/
    public static final String COMMON_API_URL= "https://api.tradehub.example/common-api";
    /** mc apli**/
    public static final String MC_API_URL= "https://api.tradehub.example/mc-api";//会员中心
    /** cms-api **/
    public static final String CMS_API_URL= "https://api.tradehub.example/cms-api";//文章资讯
    /** toafrica api **/
    public static final String TOAFRICA_API_URL= "https://api.tradehub.example/mall-api";//采购需求:Purchase 商品信息:PurchaseGallery报价信息:PurchaseQuote报价水晶文库:QuoteGallery
    /** 变更后的cms-api **/
    public static final String COMMON_CHANGE_API_URL= "https://api.tradehub.example/cms-api";//文章资讯
    /** mobile url api **/
    public static final String API_MOBILE = "https://m.tradehub.example";//手机端web链接
    /**
     * common-api模块
     */
    public static class CommonApiNames{

        /**
         * CommonApiNames begins here and holds shared reference paths: categories, regions, ports,
         * currencies, freight routes, SMS and email sending, and light apps. The category
         * endpoints are spread over several fields (here, CATEGORY_CHILDREN_LISTALL,
         * CATEGORY_BY_PARENTID_LISTALL and CATEGORY_LEVEL_FIRST_SECOND), and all of them sit under
         * /category/.
         */
        public static final String  CATEGORY_LISTALL = "/category/listAll";
        public static final String GET_ADVERTISEMENT = "/ad/getAds";//获取广告列表
        public static final String  CATEGORY_CHILDREN_LISTALL = "/category/getAllChildren";//获取全部子分类
        public static final String GET_PURCHASINGAGENT = "/hotboom/getHotboomList";//获取采购代理
        public static final String REGION_ALL = "/region/listAll";//全部列表
        /**
         * SHIPPORT_ADD, SHIPCABINET_ADD, SHIPCOMPANY_ADD and EXPRESS_ADD all point at listAll
         * endpoints of their own resources.
         */
        public static final String SHIPPORT_ADD = "/shipPort/listAll";//装运港
        public static final String SHIPCABINET_ADD = "/shipCabinet/listAll";//货柜类型及尺寸
        public static final String SHIPCOMPANY_ADD = "/shipCompany/listAll";//货柜及航运接口
        public static final String EXPRESS_ADD = "/express/listAll";//快递类型接口
        public static final String REGION_VIEW = "/region/view";//国家省市信息
        /**
         * Going by its comment and the one on REGION_LIST, lookup runs in steps: first the
         * countries from this path, then a chosen id passed as the parent to REGION_LIST for
         * provinces, then again for cities.
         */
        public static final String COUNTRY_LIST = "/region/listAllCountry";//一级国家列表
        public static final String REGION_LIST = "/region/list";//根据父id获取区域（省，市）列表
        /**
         * SMS_SEND and EMAIL_SEND both use sendByTemplate endpoints. SMS validation lives under a
         * separate /smsCaptcha/ resource, so sending and checking a code go to different
         * resources.
         */
        public static final String SMS_SEND = "/sms/sendByTemplate";//发送短信
        public static final String EMAIL_SEND = "/email/sendByTemplate";//发送邮件
        public static final String SMS_VALIDATE = "/smsCaptcha/validateSmsCaptcha";//验证短信
        public static final String PI_ORDER_CURRENCY_LIST_ALL = "/currency/listAll";//货币列表全部
        /**
         * Sea, air and land freight each have their own route resource: shippingRoute,
         * airlineRoute and highwayRoute. Sea and air have both a findPortList and a findRouteList
         * constant; land has only the findRouteList one, LAND_PORT_PRICE_GET.
         */
        public static final String SEA_PORT_GET = "/shippingRoute/findPortList";//获取装运港列表
        public static final String AIR_PORT_GET="/airlineRoute/findPortList";//获取航空卸货港列表
        public static final String SEA_PORT_PRICE_GET = "/shippingRoute/findRouteList";//获取海运报价列表
        /**
         * This path is under /address/, as are the ADDRESS_ paths in ToAfricaApiNames, even though
         * it sits in the common group.
         */
        public static final String PICKUP_SEND_POINT = "/address/myAddressList";//获取产品取货点列表
        public static final String PICKUP_SELF_POINT = "/pickupPlace/findPickupPlaceList";//获取产品自提点列表
        public static final String BRAND_WITH_CATEGORY = "/brand/selectBrandByCategory";//获取分类对应品牌
        public static final String BRAND_RELEASE = "/brand/add";//发布品牌
        public static final String AIR_PORT_PRICE_GET = "/airlineRoute/findRouteList";//获取航空运费列表
        public static final String LAND_PORT_PRICE_GET = "/highwayRoute/findRouteList";//获取公路运费列表
        public static final String APP_GETLATESTVERSION = "/app/getLatestVersion";//获取最新版本信息
        public static final String CATEGORY_BY_PARENTID_LISTALL = "/category/categorysByParentId";//获取分类列表
        public static final String CATEGORY_LEVEL_FIRST_SECOND = "/category/getFirstAndSecondLevelTree";
        /**
         * The light-app paths use two resources. /lightAppConfig/ handles per-user add, delete and
         * lookup by userId and appKey. /lightApp/ lists the installed apps, apps by key, and all
         * apps for a user.
         */
        public static final String LIGHTAPPCONFIG_DELETE = "/lightAppConfig/delete";//根据userId、appKey删除轻应用
        public static final String LIGHTAPPCONFIG_ADD = "/lightAppConfig/add";//添加轻应用
        public static final String LIGHTAPPCONFIG_LISTBYUSERIDANDAPPKEY = "/lightAppConfig/listByUserIdAndAppKey";//获取对应应用配置
        public static final String LIGHTAPP_LISTALLINSTALLED = "/lightApp/listInstalled";//获取桌面应用
        public static final String LIGHTAPP_LISTBYAPPKEY = "/lightApp/listByAppKey";//获取指定轻应用信息
        public static final String LIGHTAPP_LISTALLBYUSERID = "/lightApp/listAllByUserId";//获取所有轻应用信息
        /**
         * The channel tree uses the same getFirstAndSecondLevelTree action as
         * CATEGORY_LEVEL_FIRST_SECOND, but on the /channel/ resource.
         */
        public static final String CHANNEL_LEVEL_FIRST_AND_SECOND = "/channel/getFirstAndSecondLevelTree";//获取频道一二级树

    }
    /**
     * mc模块接口
     */
    public static class McApiNames{

        /**
         * McApiNames begins here and covers users, bindings, roles, subscriptions, companies,
         * company drafts, credit rules, score records and score rules. Most resources use a shared
         * set of suffixes (list, listAll, view, add, edit, delete), though not every resource has
         * a constant for each one.
         */
        public static final String USER_SELLERLIST = "/user/sellerlist";
        public static final String USER_VIEW = "/user/view";
        public static final String USER_LIST = "/user/list";
        public static final String USER_LISTALL = "/user/listAll";
        public static final String USER_ADD = "/user/add";
        public static final String USER_EDIT = "/user/edit";
        public static final String USER_CHECKINIT = "/user/isPassworkExist";//验证登录状态
        public static final String USER_IMAGE_UPLOAD = "/user/upload";//头像等上传
        /**
         * USER_BIND_QUERY holds the same path as USERBIND_LISTALL. USER_BIND targets /user/bind,
         * whereas USERBIND_BIND targets /userBind/bind.
         */
        public static final String USER_BIND_QUERY = "/userBind/listAll";
        public static final String USER_BIND = "/user/bind";
        public static final String USERBIND_LIST = "/userBind/list";
        public static final String USERBIND_LISTALL = "/userBind/listAll";
        public static final String USERBIND_VIEW = "/userBind/view";
        public static final String USERBIND_BIND = "/userBind/bind";
        public static final String USERBIND_EDIT = "/userBind/edit";
        public static final String USERBIND_IMAGE_UPLOAD = "/userBind/upload";
        public static final String USERBIND_UNBIND = "/userBind/unbind";
        public static final String USERROLE_ADD = "/userRole/add";
        public static final String USERROLE_DELETE = "/userBind/delete";
        public static final String SUBSCRIBE_LIST = "/subscribe/list";
        public static final String SUBSCRIBE_LISTALL = "/subscribe/listAll";
        public static final String SUBSCRIBE_ADD = "/subscribe/add";
        public static final String SUBSCRIBE_VIEW = "/subscribe/view";
        public static final String SUBSCRIBE_EDIT = "/subscribe/edit";
        public static final String SUBSCRIBE_DELETE = "/subscribe/delete";
        public static final String COMPANY_LIST = "/company/list";
        public static final String COMPANY_LISTALL = "/company/listAll";
        public static final String COMPANY_VIEW = "/company/view";
        public static final String COMPANY_ADD = "/company/add";
        public static final String COMPANY_EDIT = "/company/edit";
        public static final String COMPANY_DELETE = "/company/delete";
        public static final String COMPANY_IMAGE_UPLOAD = "/company/upload";
        /**
         * The company draft resource has view, add, edit and upload constants but no list or
         * delete, unlike the company paths above it.
         */
        public static final String COMPANYDRAFT_VIEW = "/companyDraft/view";
        public static final String COMPANYDRAFT_ADD = "/companyDraft/add";
        public static final String COMPANYDRAFT_EDIT = "/companyDraft/edit";
        public static final String COMPANYDRAFT_IMAGE_UPLOAD = "/companyDraft/upload";
        public static final String CREDITRULE_VIEW = "/creditRule/view";
        public static final String CREDITRULE_LISTALL = "/creditRule/listAll";
        public static final String SCORERECORD_LIST = "/scoreRecord/list";
        public static final String SCORERECORD_LISTALL = "/scoreRecord/listAll";
        public static final String SCORERECORD_VIEW = "/scoreRecord/view";
        public static final String SCORERECORD_ADD = "/scoreRecord/add";
        public static final String SCORERECORD_EDIT = "/scoreRecord/edit";
        public static final String SCORERECORD_DELETE = "/scoreRecord/delete";
        public static final String SCORERULE_LISTALL = "/scoreRule/listAll";
        public static final String SCORERULE_VIEW = "/scoreRule/view";
        public static final String USER_REGISTER = "/user/register";//注册接口
        public static final String USER_LOGIN = "/user/login";//登录接口
        public static final String USER_FINDPWD = "/user/findpwd";//找回密码接口
        public static final String USER_SELECT_PHONE = "/user/selectUserByMobile";//检验手机号注册情况
    }

    /**
     * mall模块接口
     */
    public static class ToAfricaApiNames{
        /**
         * ToAfricaApiNames, headed as the mall module, starts here. The status codes in this
         * comment match BuyDemandStatus at the end of the file, with -2 as BUY_DEMAND_ALL. For
         * example, passing BUY_DEMAND_WAIT_FOR_QUOTATION sends 1. No constant in BuyDemandStatus
         * uses 2.
         */
        public static final String BUY_DEMAND_LIST = "/buy/list";//列表(参数类型为int：-2（全部）,-1（验证中）,0（未批准）,1（等待报价）3（采购中）4（已取消）,5（已过期）)
        public static final String BUY_DEMAND_DELETE = "/buy/deleteBuyById";//删除
        public static final String BUY_DEMAND_ADD = "/buy/add";//新增采购需求
        public static final String BUY_DEMAND_EDIT = "/buy/edit";//编辑采购需求
        public static final String BUY_DEMAND_VIEW = "/buy/view";//查看采购信息
        /**
         * Cancelling goes through a status-update path under /buy/, not a dedicated cancel action.
         */
        public static final String BUY_DEMAND_CANCEL = "/buy/updateStatusOfBuy";//取消采购信息
        /**
         * These two buy-demand paths live under /message/, the same resource as the MAIL_CONTACT_
         * paths further down.
         */
        public static final String BUY_DEMAND_CONTACT_TOBUYER = "/message/contactBuyer";//联系采购商
        public static final String BUY_DEMAND_CONTACT_MESSAGES = "/message/getMessageFocus";//获取采购关注数
        /**
         * The three lookups for quantity unit, currency unit and trade terms are separate
         * endpoints under /buy/.
         */
        public static final String BUY_DEMAND_POST_QUANTITY_UNIT = "/buy/getQuantityUnits";//发布采购信息查询数量单位
        public static final String BUY_DEMAND_POST_CURRENCY_UNIT = "/buy/getCurrencyUnits";//发布采购信息查询币制单位
        public static final String BUY_DEMAND_POST_TERMS_TYPE = "/buy/getShipTermsTypes";//发布采购信息查询贸易条款
        public static final String BUY_DEMAND_COUNT = "/buy/getBuyCount";//获取各状态的采购需求数量
        public static final String BUY_DEMAND_BUY_CATEGORY = "/buy/getCategorysOfBuy"; //采购类别

        /**
         * ITEM_LIST is on the /item/ resource, while the GOODS_ paths that follow are on /goods/.
         */
        public static final String ITEM_LIST= "/item/list"; //获取商品列表
        //产品一
        public static final String GOODS_LIST = "/goods/list"; //已售
        public static final String GOODS_ONSHELF = "/goods/onshelf";//上架
        public static final String GOODS_OFFSHELF = "/goods/offshelf";//下架
        public static final String GOODS_BATCHDELETE = "/goods/batchDelete";//产品删除
        public static final String GOODS_ADD = "/goods/add";//产品添加
        public static final String GOODS_MYPRODUCT = "/goods/myProduct";//供应商发布的所有产品
        public static final String GOODS_UPDATESALE = "/goods/updateSaleStatus";//更新产品销售状态
        public static final String ADDRESS_LIST= "/address/list";
        public static final String ADDRESS_EDIT= "/address/edit"; //修改地址
        public static final String ADDRESS_DELETE= "/address/delete"; //删除地址
        public static final String ADDRESS_ADD= "/address/add"; //添加地址
        public static final String ADDRESS_VIEW= "/address/view"; //查看地址详情
        public static final String ADDRESS_LISTALL= "/address/listAll"; //获取所有地址列表

        /**
         * Cart deletion has both a batch endpoint and a single-item endpoint. Orders and favorites
         * below follow the same batch and single pattern.
         */
        public static final String CART_ADD="/cart/add";   //添加购物车
        public static final String CART_EDIT="/cart/edit";  //修改购物车商品数量
        public static final String CART_LIST="/cart/list";  //查询购物车
        public static final String CART_BATCHDELETE="/cart/batchDelete";  //批量删除购物车商品
        public static final String CART_DELETE="/cart/delete";  //删除购物车商品
        public static final String CART_LISTALL="/cart/listAll";  //查询购物车

        /**
         * Buyer and supplier order lists are separate endpoints, buyerList and sellList, under
         * /order/.
         */
        public static final String ORDER_LIST= "/order/buyerList"; //获取采购订单列表
        public static final String SUPPLIER_ORDER_LIST= "/order/sellList"; //获取供应商订单列表
        public static final String ORDER_VIEW= "/order/view";//获取采购订单详情信息
        public static final String ORDER_DELETE= "/order/delete"; //删除订单
        public static final String ORDER_EDIT="/order/edit";  //修改订单信息
        /**
         * Adding an order uses the action addOrder, not the plain add used by most other
         * resources.
         */
        public static final String ORDER_ADD = "/order/addOrder";//订单添加
        public static final String ORDER_RECEIVED_CONFIRM = "/order/confirm";//确认收货
        public static final String ORDER_BATCHDELETE= "/order/batchDelete"; //批量删除订单
        public static final String ORDER_DETAIL = "/order/detail";//订单状态详情
        /**
         * Delivery spans two resources. The supplier's deliver action sits under /order/, while
         * the delivery check confirmation and the buyer's lookup by order code sit under
         * /orderDelivery/. Receipt confirmation, ORDER_RECEIVED_CONFIRM, is /order/confirm, so the
         * two confirm paths hit different resources.
         */
        public static final String ORDER_DELIVERY_ORDER = "/order/deliver";//供应商点货发货
        public static final String ORDER_CONFIRM = "/orderDelivery/confirm";//点货确认
        public static final String ORDER_DELIVERY  = "/orderDelivery/selectByOrderCode";//采购商接收点货
        /**
         * All eight collectingOrder paths share one resource. Going by their comments, the buyer
         * side fetches the payment methods open in the buyer's country, saves an offline choice,
         * presses pay and pays, and also selects the payment type with currency and a servicer.
         * The supplier side reads by goods order code and then confirms receipt.
         */
        public static final String ORDER_PLACES = "/collectingOrder/collectingPlaces";//获取采购商所在国家已开放的支付方式
        public static final String ORDER_COLLECTING = "/collectingOrder/collectingQuote";//采购商选择线下支付方式并提交保存
        public static final String ORDER_PAYING = "/collectingOrder/paying";//采购商点击支付按钮调取的接口
        public static final String ORDER_PAY = "/collectingOrder/payOrder";//采购商支付时调用后台接口
        public static final String ORDER_SELECT = "/collectingOrder/selectPaymentType";//收款单选择实际支付方式及币制后调用的接口
        public static final String ORDER_SERVICE = "/collectingOrder/selectServicer";//采购商选择服务商后调用的接口
        public static final String SUPPLIER_ORDER_PAYMENT_RECEIVABLE = "/collectingOrder/selectByGoodsOrderCode";
        public static final String SUPPLIER_ORDER_PAYMENT_RECEIVABLE_CONFIRM = "/collectingOrder/confirm";//供应商确认收款后点击的接口
        public static final String ORDER_SUBMIT_GET_LOANSLIST = "/loans/getLoansList";
        public static final String PAYMENT_EVIDENCE_ADD = "/paymentEvidence/add";  //支付凭证上传接口
        public static final String ORDER_COUNT  = "/order/selectInfosCount";//查询各个状态订单数量

        /**
         * The PI order paths all sit under /piOrder/ and cover create, detail, audit, order list
         * and item list.
         */
        public static final String PI_ORDER_SAVE_PI_ORDER = "/piOrder/savePiOrder";//生成PI单
        public static final String PI_ORDER_DETAIL = "/piOrder/piOrderDetail";//PI单详情
        public static final String PI_ORDER_AUDIT = "/piOrder/auditPiOrder";//审核PI单
        public static final String PI_ORDER_ORDER_LIST = "/piOrder/orderList";//PI订单列表
        public static final String PI_ORDER_ORDER_ITEM_LIST = "/piOrder/orderItemList";//PI单产品详情

        /**
         * QUOTE_LIST, QUOTE_MYLIST and QUOTE_LIST_RECEIVE are distinct list endpoints.
         * QUOTE_SENT_COUNT and QUOTE_RECEIVE_COUNT give the matching counts for sent and received
         * quotes.
         */
        public static final String QUOTE_LIST = "/quote/list"; //获取需求信息列表
        public static final String QUOTE_ADD = "/quote/add";
        public static final String QUOTE_DELETE = "/quote/delete";
        public static final String QUOTE_VIEW = "/quote/view";//查看意向单详情
        public static final String QUOTE_EDIT = "/quote/edit";//编辑意向单
        public static final String QUOTE_SEARCH = "/quote/search";
        public static final String QUOTE_MYLIST = "/quote/myList";  //已发报价单列表
        public static final String QUOTE_UPDATE = "/quote/updateStatus";//采购商更改报价状态
        public static final String QUOTE_LIST_RECEIVE = "/quote/getAllReceivedQuotations";//获取采购商在个采购单上收到的全部报价单
        public static final String QUOTE_PAYMENT_TYPE = "/quote/getPaymentTypes";//获取付款方式列表
        public static final String QUOTE_SENT_COUNT = "/quote/getQuoteCount";//查询已发报价的数量
        public static final String QUOTE_RECEIVE_COUNT = "/quote/getReceivedQuotationsCount";//查询已收报价的数量

        public static final String QUOTEGALLERY_DELETE = "/quoteGallery/delete";//删除photo
        //产品二
        public static final String GOODS_VIEW_CATEGORY = "/goodsWholesalePrice/search";
        public static final String GOODS_VIEW_SEARCH = "/goodsWholesalePrice/suggest";
        public static final String GOODS_VIEW = "/goodsWholesalePrice/view";


        /**
         * These SUBSCRIBE_ fields reuse the names in McApiNames. SUBSCRIBE_VIEW, SUBSCRIBE_EDIT
         * and SUBSCRIBE_ADD hold the same paths there, but SUBSCRIBE_LIST differs
         * (selectSubscribes here, list there). A reference therefore has to be qualified by its
         * nested class to pick the right value.
         */
        public static final String SUBSCRIBE_LIST = "/subscribe/selectSubscribes";//获取订阅列表
        public static final String SUBSCRIBE_VIEW = "/subscribe/view";//根据ID获取订阅
        public static final String SUBSCRIBE_EDIT = "/subscribe/edit";//根据ID修改订阅
        public static final String SUBSCRIBE_ADD = "/subscribe/add";//添加订阅
        public static final String SUBSCRIBE_CHECK = "/subscribe/checkSubscribe";//检查订阅关键字是否被订阅
        //产品二 end

        public static final String PURCHASEGALLERY_DELETE = "/purchaseGallery/delete";//删除采购单基础信息图片
        //采购需求
        public static final String PURCHASE_LIST = "/purchase/list";  //最新采购需求
        /**
         * Purchase paths form a second buy-need resource beside /buy/. PURCHASE_ADD and
         * BUY_DEMAND_ADD are distinct endpoints even though their comments read the same.
         */
        public static final String PURCHASE_VIEW = "/purchase/view"; //采购需求详情
        public static final String PURCHASE_ADD = "/purchase/add";   //新增采购需求
        public static final String PURCHASE_DELETE = "/purchase/delete";  //删除采购需求信息
        public static final String PURCHASE_EDIT = "/purchase/edit";   //待修改的字段有productName、totalQuantity、quantityUnit、brandName、quantityInUnit、remarks..
        public static final String PURCHASE_MYLIST = "/purchase/myList";  //搜索用户所有发布的采购需求,带有状态筛选
        /**
         * This push path shares the /hotboom/ resource with GET_PURCHASINGAGENT in CommonApiNames,
         * although the two sit in different groups.
         */
        public static final String PURCHASING_AGENT_PUSH = "/hotboom/push";  //推送采购代理

        //资源
        public static final String SERVICESTATION_LIST = "/serviceStation/list";
        public static final String SERVICESTATION_VIEW = "/serviceStation/view";
        public static final String SERVICESTATION_ADD = "/serviceStation/listAll";

        /**
         * Favorite paths follow the cart pattern, except that FAVORITE_LISTALL uses the
         * myFavorites action instead of listAll.
         */
        public static final String FAVORITE_ADD="/favorite/add";   //收藏采购
        public static final String FAVORITE_EDIT="/favorite/edit";  //修改收藏
        public static final String FAVORITE_LIST="/favorite/list";  //查询收藏
        public static final String FAVORITE_BATCHDELETE="/favorite/batchDelete";  //批量删除收藏
        public static final String FAVORITE_DELETE="/favorite/delete";  //删除收藏
        public static final String FAVORITE_VIEW="/favorite/view";  //查询收藏
        public static final String FAVORITE_LISTALL="/favorite/myFavorites";  //查询收藏商品


        /**
         * 文章模块信息
         */
        public static final String ARTICLE_NEWEST_CATEGORY = "/article/newestBusinessArticleList";  //最新信息
        /**
         * These article paths sit in the mall group even though a separate cms base URL is
         * declared at the top. Nothing in this class ties them to a particular base URL.
         */
        public static final String ARTICLE_HOTTEST_CATEGORY = "/article/hottestBusinessArticleList";  //热门信息
        public static final String ARTICLE_RECOMMENDED_CATEGORY = "/article/recommendBusinessArticleList"; //推荐信息
        public static final String ARTICLE_SEARCH_CATEGORY = "/article/search";  //文章列表
        public static final String ARTICLE_VIEW_CATEGORY = "/article/list";  //文章详情

        /**
         * 采购产品相关分类
         */
        public static final String ATTR_WITH_CATEGORY = "/goods/goodsAttrConfig";  //采购品牌相关信息

        /**
         * 分享模块接口
         */
        public static final String SHARE_PRODUCT="/eshop/product/";
        /**
         * SHARE_TYPE is a file suffix, not a path, and has no leading slash. SHARE_PRODUCT ends
         * with a slash, so a value appended to it needs no separator, and this suffix can then be
         * added directly after it.
         */
        public static final String SHARE_TYPE=".html";

        /**
         * 供应商主页信息
         * */
        public static final String SUPPLY_ESHOP_INDEX = "/eshop/index";
        /**
         * The supplier shop paths use the /eshop/ resource, which SHARE_PRODUCT also starts with.
         */
        public static final String SUPPLY_ESHOP_LIST = "/eshop/list";
        public static final String SUPPLY_ESHOP_CONTACTINFO = "/eshop/contactinfo";

        /**
         * 邮箱模块接口
         * */
        public static final String MAIL_CONTACT_UNREAD_MAIL = "/message/getUnReadNum";//获取未读消息数目
        /**
         * Unread count, inbox, outbox, send, view, contact-supplier and support paths all share
         * /message/ with the buy-demand contact paths.
         */
        public static final String MAIL_CONTACT_MSG_RECEIVE_LIST = "/message/getMyReceivedMsgs";//获取收件箱列表
        public static final String MAIL_CONTACT_MSG_SEND_LIST = "/message/getMySendMsgs";//获取发件箱列表
        public static final String MAIL_CONTACT_SEND = "/message/sendMessage";
        public static final String MAIL_CONTACT_VIEW = "/message/view";//邮件详情
        public static final String MAIL_CONTACT_SUPPLIER = "/message/contactSupplier";
        public static final String MAIL_CONTACT_SUPPORT_SERVICE = "/message/getServiceUser";
        public static final String MAIL_CONTACT_CONTACT_SERVICE= "/message/applySupport";

        /**
         * 消息模块接口
         * */
        public static final String SYSTEM_NOTICE_UNREAD_SERVICE= "/sysNotice/getUnReadSysNoticeCount";//获取未读系统消息数目
        /**
         * System notices have their own /sysNotice/ resource, separate from the /message/ mail
         * paths, and a separate unread count.
         */
        public static final String SYSTEM_MSGLIST_SERVICE= "/sysNotice/msgList";//获取消息列表
        public static final String SYSTEM_NEW_MSGLIST_SERVICE= "/sysNotice/newMsgList";//获取新消息列表

    }
    /**
     * 求购状态码
     **/
    public static class BuyDemandStatus {
        /**
         * BuyDemandStatus holds the int codes listed on BUY_DEMAND_LIST. The values do not follow
         * workflow order: -1 is the pending state and 0 the rejected one. BUY_DEMAND_ALL (-2) is
         * the value for the all-statuses filter described on BUY_DEMAND_LIST.
         */
        public static final int BUY_DEMAND_NOT_APPROVAL = 0;//未通过
        public static final int BUY_DEMAND_WAIT_FOR_APPROVAL = -1;//验证中
        public static final int BUY_DEMAND_WAIT_FOR_QUOTATION = 1;//等待报价
        public static final int BUY_DEMAND_DONE = 3;//采购中
        public static final int BUY_DEMAND_HAVE_CANCELED = 4;//已取消
        public static final int BUY_DEMAND_HAVE_EXPIRED = 5;//已过期
        public static final int BUY_DEMAND_ALL = -2;
    }
}
