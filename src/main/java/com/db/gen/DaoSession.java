/*
 * Builds a session from the per-DAO configuration map. Each DAO's entry is cloned and given the
 * session type, then used to construct that DAO, which is registered under its entity class.
 */
package com.db.gen;

import c.a.a.b.d;
import c.a.a.c.a_2;
import c.a.a.c_2;

import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.datas.VideoObj;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a_2 videoObjDaoConfig;
    private final a_2 appObjDaoConfig;

    private final VideoObjDao videoObjDao;
    private final AppObjDao appObjDao;

    public DaoSession(c.a.a.a.a_2 db, d type, Map<Class<? extends c.a.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // map.get returns null when VideoObjDao.class is absent, so clone() would throw
        // NullPointerException; the same holds for AppObjDao.class below.
        videoObjDaoConfig = daoConfigMap.get(VideoObjDao.class).clone();
        videoObjDaoConfig.a(type);

        appObjDaoConfig = daoConfigMap.get(AppObjDao.class).clone();
        appObjDaoConfig.a(type);

        videoObjDao = new VideoObjDao(videoObjDaoConfig, this);
        appObjDao = new AppObjDao(appObjDaoConfig, this);

        a(VideoObj.class, videoObjDao);
        a(AppObj.class, appObjDao);
    }
    
    public AppObjDao getAppObjDao() {
        return appObjDao;
    }

}
