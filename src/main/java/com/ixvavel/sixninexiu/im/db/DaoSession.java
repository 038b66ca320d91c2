/*
 * Holds one session's DAOs for the FRIEND and NEWS_REMIND tables, built from the config map that a
 * DatabaseSchemaMaster filled when it registered both DAO classes. Each config is cloned and given
 * its own identity scope of the requested type, so cached entities belong to this session.
 * Registering each DAO against its entity class lets the generic session methods route a Friend or
 * NewsRemind to the right DAO.
 */
package com.ixvavel.sixninexiu.im.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendDaoConfig;
    private final DaoConfig newsRemindDaoConfig;

    private final FriendDao friendDao;
    private final NewsRemindDao newsRemindDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone comes before initIdentityScope so that the scope set up next belongs to this
        // session's copy and not to the master's shared config.
        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        friendDao = new FriendDao(friendDaoConfig, this);

        newsRemindDaoConfig = daoConfigMap.get(NewsRemindDao.class).clone();
        newsRemindDaoConfig.initIdentityScope(type);

        newsRemindDao = new NewsRemindDao(newsRemindDaoConfig, this);

        registerDao(Friend.class, friendDao);
        registerDao(NewsRemind.class, newsRemindDao);
    }

    /**
     * Empties both entity caches, so later loads read rows from the database instead of returning
     * objects cached earlier in this session.
     */
    public void clearAllIdentityScopes() {
        friendDaoConfig.clearIdentityScope();
        newsRemindDaoConfig.clearIdentityScope();
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public NewsRemindDao getNewsRemindDao() {
        return newsRemindDao;
    }

}
