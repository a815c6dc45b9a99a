/*
 * Holds one instance of each of the fifteen DAOs for one unit of work, all on the same database
 * and using the identity scope type chosen in DaoMaster.newSession. The constructor takes each
 * DAO's config from the master's map, clones it, gives the clone an identity scope, builds the DAO
 * on it and registers the DAO under its entity class, so the base session can route generic calls
 * by entity type. clear empties every one of those scopes, and each getter returns the DAO built
 * once in the constructor.
 */
package im.huiyijia.app.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import im.huiyijia.app.model.entry.BusinessCardEntry;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.CardMessageEntry;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.InteractionEntry;
import im.huiyijia.app.model.entry.NewBusinesscardMessageEntry;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.model.entry.SearchHistoryEntry;
import im.huiyijia.app.model.entry.TradeEntry;
import im.huiyijia.app.model.entry.UserEntry;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, each handed to exactly one DAO below; they hold the identity scopes
     * that clear empties.
     */
    private final DaoConfig tradeEntryDaoConfig;
    private final DaoConfig userEntryDaoConfig;
    private final DaoConfig friendEntryDaoConfig;
    private final DaoConfig newFriendMessageEntryDaoConfig;
    private final DaoConfig businessCardEntryDaoConfig;
    private final DaoConfig cardEntryDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig dataSearchHistoryDaoConfig;
    private final DaoConfig newBusinesscardMessageEntryDaoConfig;
    private final DaoConfig chatGroupEntryDaoConfig;
    private final DaoConfig sceneMessageEntryDaoConfig;
    private final DaoConfig dataEntryDaoConfig;
    private final DaoConfig registrationEntryDaoConfig;
    private final DaoConfig cardMessageEntryDaoConfig;
    private final DaoConfig interactionEntryDaoConfig;

    /**
     * Assigned once in the constructor and never replaced, so a getter returns the same DAO for
     * the whole life of the session.
     */
    private final TradeEntryDao tradeEntryDao;
    private final UserEntryDao userEntryDao;
    private final FriendEntryDao friendEntryDao;
    private final NewFriendMessageEntryDao newFriendMessageEntryDao;
    private final BusinessCardEntryDao businessCardEntryDao;
    private final CardEntryDao cardEntryDao;
    private final SearchHistoryDao searchHistoryDao;
    private final DataSearchHistoryDao dataSearchHistoryDao;
    private final NewBusinesscardMessageEntryDao newBusinesscardMessageEntryDao;
    private final ChatGroupEntryDao chatGroupEntryDao;
    private final SceneMessageEntryDao sceneMessageEntryDao;
    private final DataEntryDao dataEntryDao;
    private final RegistrationEntryDao registrationEntryDao;
    private final CardMessageEntryDao cardMessageEntryDao;
    private final InteractionEntryDao interactionEntryDao;

    /**
     * daoConfigMap comes from DaoMaster, whose constructor must have registered every DAO class
     * looked up here; a missing entry makes get return null and the following clone call throw a
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Working on a clone keeps the identity scope set up on the next line off the master's
        // shared entry, so sessions from the same DaoMaster do not share cached entities.
        tradeEntryDaoConfig = daoConfigMap.get(TradeEntryDao.class).clone();
        tradeEntryDaoConfig.initIdentityScope(type);

        userEntryDaoConfig = daoConfigMap.get(UserEntryDao.class).clone();
        userEntryDaoConfig.initIdentityScope(type);

        friendEntryDaoConfig = daoConfigMap.get(FriendEntryDao.class).clone();
        friendEntryDaoConfig.initIdentityScope(type);

        newFriendMessageEntryDaoConfig = daoConfigMap.get(NewFriendMessageEntryDao.class).clone();
        newFriendMessageEntryDaoConfig.initIdentityScope(type);

        businessCardEntryDaoConfig = daoConfigMap.get(BusinessCardEntryDao.class).clone();
        businessCardEntryDaoConfig.initIdentityScope(type);

        cardEntryDaoConfig = daoConfigMap.get(CardEntryDao.class).clone();
        cardEntryDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        dataSearchHistoryDaoConfig = daoConfigMap.get(DataSearchHistoryDao.class).clone();
        dataSearchHistoryDaoConfig.initIdentityScope(type);

        newBusinesscardMessageEntryDaoConfig = daoConfigMap.get(NewBusinesscardMessageEntryDao.class).clone();
        newBusinesscardMessageEntryDaoConfig.initIdentityScope(type);

        chatGroupEntryDaoConfig = daoConfigMap.get(ChatGroupEntryDao.class).clone();
        chatGroupEntryDaoConfig.initIdentityScope(type);

        sceneMessageEntryDaoConfig = daoConfigMap.get(SceneMessageEntryDao.class).clone();
        sceneMessageEntryDaoConfig.initIdentityScope(type);

        dataEntryDaoConfig = daoConfigMap.get(DataEntryDao.class).clone();
        dataEntryDaoConfig.initIdentityScope(type);

        registrationEntryDaoConfig = daoConfigMap.get(RegistrationEntryDao.class).clone();
        registrationEntryDaoConfig.initIdentityScope(type);

        cardMessageEntryDaoConfig = daoConfigMap.get(CardMessageEntryDao.class).clone();
        cardMessageEntryDaoConfig.initIdentityScope(type);

        interactionEntryDaoConfig = daoConfigMap.get(InteractionEntryDao.class).clone();
        interactionEntryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and the two-argument
        // constructor ties each DAO to this session.
        tradeEntryDao = new TradeEntryDao(tradeEntryDaoConfig, this);
        userEntryDao = new UserEntryDao(userEntryDaoConfig, this);
        friendEntryDao = new FriendEntryDao(friendEntryDaoConfig, this);
        newFriendMessageEntryDao = new NewFriendMessageEntryDao(newFriendMessageEntryDaoConfig, this);
        businessCardEntryDao = new BusinessCardEntryDao(businessCardEntryDaoConfig, this);
        cardEntryDao = new CardEntryDao(cardEntryDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        dataSearchHistoryDao = new DataSearchHistoryDao(dataSearchHistoryDaoConfig, this);
        newBusinesscardMessageEntryDao = new NewBusinesscardMessageEntryDao(newBusinesscardMessageEntryDaoConfig, this);
        chatGroupEntryDao = new ChatGroupEntryDao(chatGroupEntryDaoConfig, this);
        sceneMessageEntryDao = new SceneMessageEntryDao(sceneMessageEntryDaoConfig, this);
        dataEntryDao = new DataEntryDao(dataEntryDaoConfig, this);
        registrationEntryDao = new RegistrationEntryDao(registrationEntryDaoConfig, this);
        cardMessageEntryDao = new CardMessageEntryDao(cardMessageEntryDaoConfig, this);
        interactionEntryDao = new InteractionEntryDao(interactionEntryDaoConfig, this);

        // registerDao maps an entity class to its DAO, which lets the base session's generic
        // methods, such as insert with an entity, find the DAO from the entity's class.
        registerDao(TradeEntry.class, tradeEntryDao);
        registerDao(UserEntry.class, userEntryDao);
        registerDao(FriendEntry.class, friendEntryDao);
        registerDao(NewFriendMessageEntry.class, newFriendMessageEntryDao);
        registerDao(BusinessCardEntry.class, businessCardEntryDao);
        registerDao(CardEntry.class, cardEntryDao);
        registerDao(SearchHistoryEntry.class, searchHistoryDao);
        registerDao(SearchHistoryEntry.class, dataSearchHistoryDao);
        registerDao(NewBusinesscardMessageEntry.class, newBusinesscardMessageEntryDao);
        registerDao(ChatGroupEntry.class, chatGroupEntryDao);
        registerDao(SceneMessageEntry.class, sceneMessageEntryDao);
        registerDao(DataEntry.class, dataEntryDao);
        registerDao(RegistrationEntry.class, registrationEntryDao);
        registerDao(CardMessageEntry.class, cardMessageEntryDao);
        registerDao(InteractionEntry.class, interactionEntryDao);
    }
    
    /**
     * Emptying the caches makes later loads read rows from the database again instead of returning
     * objects kept from earlier queries; objects already handed out keep their current field
     * values.
     */
    public void clear() {
        tradeEntryDaoConfig.getIdentityScope().clear();
        userEntryDaoConfig.getIdentityScope().clear();
        friendEntryDaoConfig.getIdentityScope().clear();
        newFriendMessageEntryDaoConfig.getIdentityScope().clear();
        businessCardEntryDaoConfig.getIdentityScope().clear();
        cardEntryDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        dataSearchHistoryDaoConfig.getIdentityScope().clear();
        newBusinesscardMessageEntryDaoConfig.getIdentityScope().clear();
        chatGroupEntryDaoConfig.getIdentityScope().clear();
        sceneMessageEntryDaoConfig.getIdentityScope().clear();
        dataEntryDaoConfig.getIdentityScope().clear();
        registrationEntryDaoConfig.getIdentityScope().clear();
        cardMessageEntryDaoConfig.getIdentityScope().clear();
        interactionEntryDaoConfig.getIdentityScope().clear();
    }

    public TradeEntryDao getTradeEntryDao() {
        return tradeEntryDao;
    }

    public UserEntryDao getUserEntryDao() {
        return userEntryDao;
    }

    public FriendEntryDao getFriendEntryDao() {
        return friendEntryDao;
    }

    public NewFriendMessageEntryDao getNewFriendMessageEntryDao() {
        return newFriendMessageEntryDao;
    }

    public BusinessCardEntryDao getBusinessCardEntryDao() {
        return businessCardEntryDao;
    }

    public CardEntryDao getCardEntryDao() {
        return cardEntryDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public DataSearchHistoryDao getDataSearchHistoryDao() {
        return dataSearchHistoryDao;
    }

    public NewBusinesscardMessageEntryDao getNewBusinesscardMessageEntryDao() {
        return newBusinesscardMessageEntryDao;
    }

    /**
     * This is the ChatGroupEntryDao built on this session's own config, so its cached entries are
     * dropped by clear along with those of every other DAO.
     */
    public ChatGroupEntryDao getChatGroupEntryDao() {
        return chatGroupEntryDao;
    }

    public SceneMessageEntryDao getSceneMessageEntryDao() {
        return sceneMessageEntryDao;
    }

    public DataEntryDao getDataEntryDao() {
        return dataEntryDao;
    }

    public RegistrationEntryDao getRegistrationEntryDao() {
        return registrationEntryDao;
    }

    public CardMessageEntryDao getCardMessageEntryDao() {
        return cardMessageEntryDao;
    }

    /**
     * Like the other getters, this returns the DAO built in the constructor rather than making a
     * new one on each call.
     */
    public InteractionEntryDao getInteractionEntryDao() {
        return interactionEntryDao;
    }

}
