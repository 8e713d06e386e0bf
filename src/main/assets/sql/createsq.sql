-- IM database (rightIM.db): one table per entity registered in OaProviders.ENTITIES.
-- OaProviders writes the current user into userName on every insert and update.

CREATE TABLE Contact (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    imNumber TEXT,
    name TEXT,
    mobilePhone TEXT,
    userName TEXT
);

CREATE TABLE contactdata (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    contactMethod TEXT,
    customerSource TEXT,
    customerStatus TEXT,
    customerType TEXT,
    customerLevel TEXT,
    ownership TEXT,
    companyScale TEXT,
    customerSaleVolume TEXT,
    contactType TEXT,
    userName TEXT
);

CREATE TABLE FollowUp (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    contact INTEGER,
    contactName TEXT,
    customer INTEGER,
    customerName TEXT,
    contactDate TEXT,
    contactMethod INTEGER,
    contactMethodName TEXT,
    content TEXT,
    feedback TEXT,
    createDate TEXT,
    createUserName TEXT,
    nextFollowupContent TEXT,
    nextFollowupDate TEXT,
    userName TEXT
);

CREATE TABLE AreaCustomer (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    name TEXT,
    parentId INTEGER,
    userName TEXT
);

CREATE TABLE IndustryCustomer (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    name TEXT,
    parentId INTEGER,
    userName TEXT
);

CREATE TABLE followaddphotolist (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    followId TEXT,
    picPhotoPath TEXT,
    isLoad INTEGER,
    userName TEXT
);

CREATE TABLE userpermission (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    oaPermission TEXT,
    oaPermissionName TEXT,
    userName TEXT
);

CREATE TABLE CustomerConfigurationMenu (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    fieldName TEXT,
    titleName TEXT,
    allowBlank INTEGER,
    type TEXT,
    xtype TEXT,
    property1 TEXT,
    property2 TEXT,
    property3 TEXT,
    userName TEXT
);

CREATE TABLE customerconfigurationmenushow (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    fieldName TEXT,
    titleName TEXT,
    type TEXT,
    property1 TEXT,
    userName TEXT
);

CREATE TABLE userdefinedbasedata (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    stringProperty1 TEXT,
    stringProperty2 TEXT,
    stringProperty3 TEXT,
    numberProperty1 TEXT,
    numberProperty2 TEXT,
    userName TEXT
);

CREATE TABLE customersubrconfigurationmenushow (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    fieldName TEXT,
    titleName TEXT,
    type TEXT,
    property1 TEXT,
    userName TEXT
);

CREATE TABLE ImMessage (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    msgId TEXT,
    msgOwn TEXT,
    msgFromId TEXT,
    msgFromComponentId TEXT,
    msgToId TEXT,
    msgSenderId TEXT,
    msgBody TEXT,
    msgTime INTEGER,
    msgType INTEGER,
    msgBusinessType INTEGER,
    msgReceiver INTEGER,
    msgSendStatus TEXT,
    userName TEXT
);

CREATE TABLE RecentChat (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    msgOwn TEXT,
    componentId TEXT,
    msgId TEXT,
    msgBody TEXT,
    msgTime INTEGER,
    msgUnReadCount INTEGER,
    userName TEXT
);

CREATE TABLE MyGroup (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    groupId TEXT,
    name TEXT,
    adminId TEXT,
    adminName TEXT,
    remark TEXT,
    type TEXT,
    groupSize INTEGER,
    available INTEGER,
    createDate INTEGER,
    userName TEXT
);

CREATE TABLE ChatId (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    ownId TEXT,
    userName TEXT
);

CREATE TABLE UserContactsRoot (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    rootId TEXT,
    name TEXT,
    userName TEXT
);

CREATE TABLE ImUnifyContact (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    imNumber TEXT,
    name TEXT,
    nickName TEXT,
    remark TEXT,
    department TEXT,
    mobilePhone TEXT,
    otherPhone TEXT,
    email TEXT,
    qqNumber TEXT,
    sex TEXT,
    dateOfBirth TEXT,
    type TEXT,
    friend INTEGER,
    colleague INTEGER,
    state TEXT,
    userName TEXT
);

CREATE TABLE LecterBaseType (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    name TEXT,
    userName TEXT
);

CREATE TABLE LecterBaseSource (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    name TEXT,
    userName TEXT
);

CREATE TABLE LecterBaseStatus (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    name TEXT,
    userName TEXT
);

CREATE TABLE RosterIcon (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    imNumber TEXT,
    iconName TEXT,
    iconPath TEXT,
    size INTEGER,
    userName TEXT
);

CREATE TABLE ImLocation (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    locationId TEXT,
    meterId TEXT,
    imLatitude REAL,
    imLongitude REAL,
    time TEXT,
    wasSync INTEGER,
    precision REAL,
    userName TEXT
);

CREATE TABLE MessageBlob (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    msgId TEXT,
    msgBlob BLOB,
    msgVersion INTEGER,
    userName TEXT
);

CREATE TABLE PendTransferFile (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    msgId TEXT,
    sender TEXT,
    sessionId TEXT,
    receiver TEXT,
    target TEXT,
    receiverComponentId TEXT,
    senderComponentId TEXT,
    targetComponentId TEXT,
    fileName TEXT,
    filePath TEXT,
    fileSize INTEGER,
    sendSize INTEGER,
    mimeType TEXT,
    way TEXT,
    transferStatus TEXT,
    userName TEXT
);

CREATE TABLE JobItem (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    jobId TEXT,
    jobClass TEXT,
    jobState TEXT,
    userName TEXT
);

CREATE TABLE ImSign (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    time TEXT,
    remark TEXT,
    name TEXT,
    imNumber TEXT,
    latitude INTEGER,
    longitude INTEGER,
    photoUploaded INTEGER,
    userName TEXT
);

CREATE TABLE ImIcon (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    imNumber TEXT,
    iconCrc TEXT,
    photoUrl TEXT,
    state TEXT,
    userName TEXT
);

CREATE TABLE ImNewContact (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    imNumber TEXT,
    nickName TEXT,
    mobile TEXT,
    photo BLOB,
    remark TEXT,
    type TEXT,
    unread INTEGER,
    userName TEXT
);

CREATE TABLE PersonalContact (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    imNumber TEXT,
    name TEXT,
    mobilePhone TEXT,
    userName TEXT
);

CREATE TABLE ImGroupMember (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    groupId TEXT,
    memberId TEXT,
    groupRemark TEXT,
    nickName TEXT,
    available INTEGER,
    userName TEXT
);

CREATE TABLE ImPersonalContact (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    mobile TEXT,
    name TEXT,
    userName TEXT
);

CREATE TABLE ImNotification (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    msgId TEXT,
    title TEXT,
    content TEXT,
    time TEXT,
    isRead TEXT,
    userName TEXT
);

CREATE TABLE RecordTime (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    recordId INTEGER,
    content TEXT,
    type TEXT,
    createDate TEXT,
    userName TEXT,
    remind INTEGER,
    remindTime TEXT
);

CREATE TABLE RecordTimeFile (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    recordId INTEGER,
    fileName TEXT,
    fileSize INTEGER,
    voiceLength INTEGER,
    fileId TEXT,
    fileUploaded INTEGER,
    filePath TEXT,
    uploadSessionId TEXT,
    downLoadSessionId TEXT,
    thumbnailPath TEXT,
    userName TEXT
);

CREATE TABLE PlanRemind (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    planId INTEGER,
    calendarId INTEGER,
    content TEXT,
    startDate TEXT,
    remindDate TEXT,
    userName TEXT
);

CREATE TABLE Sign (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    signId INTEGER,
    name TEXT,
    signDate TEXT,
    imNumber TEXT,
    userId TEXT,
    userName TEXT
);

CREATE TABLE SignInOut (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    signInOutId TEXT,
    signId INTEGER,
    place TEXT,
    signType TEXT,
    signTime TEXT,
    remark TEXT,
    x INTEGER,
    y INTEGER,
    filePath TEXT,
    photoId TEXT,
    userName TEXT
);

CREATE TABLE AmanboContact (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    imNumber TEXT,
    userId INTEGER,
    accountName TEXT,
    nickName TEXT,
    remarkName TEXT,
    phone TEXT,
    countryCode TEXT,
    mobile TEXT,
    isMobileActive INTEGER,
    email TEXT,
    isEmailActive INTEGER,
    countryName TEXT,
    provinceName TEXT,
    cityName TEXT,
    address TEXT,
    postCode TEXT,
    department TEXT,
    job TEXT,
    groupId INTEGER,
    groupName TEXT,
    hasContactsCard INTEGER,
    isRequestCard INTEGER,
    isReceiveRequestCard INTEGER,
    isSendMyCard INTEGER,
    createTime TEXT,
    lastContactTime TEXT,
    ownerUserId INTEGER,
    userName TEXT
);

CREATE TABLE AmanboContactGroup (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    groupId INTEGER,
    groupName TEXT,
    ownerUserId INTEGER,
    createTime TEXT,
    updateTime TEXT,
    groupType INTEGER,
    userName TEXT
);

CREATE TABLE AmanboCompany (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    companyName TEXT,
    companyNameZh TEXT,
    userId INTEGER,
    accountName TEXT,
    companyAddress TEXT,
    profile TEXT,
    webSite TEXT,
    postCode TEXT,
    bizContactor TEXT,
    contactorJob TEXT,
    contactorTel TEXT,
    contactorEmail TEXT,
    faxPrefix TEXT,
    faxArea TEXT,
    faxNo TEXT,
    countryCode TEXT,
    countryName TEXT,
    provinceName TEXT,
    cityName TEXT,
    auditStatus INTEGER,
    auditType INTEGER,
    userName TEXT
);

CREATE TABLE AmanboProduct (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id INTEGER,
    userId INTEGER,
    goodsName TEXT,
    coverUrl TEXT,
    isEnquiry INTEGER,
    fobMinPrice TEXT,
    fobMaxPrice TEXT,
    minPrice TEXT,
    minNum INTEGER,
    userName TEXT
);
