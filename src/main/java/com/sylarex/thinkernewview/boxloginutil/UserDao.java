package com.sylarex.thinkernewview.boxloginutil;

import com.sylarex.thinkernewview.data.User;

/**
 * 与用户相关的访问服务器的DAO
 */
public class UserDao extends BaseDao {
	
    /**
     * 注册
     * @param user 用户注册用的User
     * @param requestId 消息请求ID
     */
    public User addUser(User user, int requestId) throws Exception {

        String url = HTTP_SERVER_HOST + USER_ADD_USER_PATH;

        HttpPostJsonRequest request = null;

        request = new HttpPostJsonRequest(url, user, User.class, requestId);

        return (User) execute(request);

    }
	
    /**
     * 登录
     * @param account 账号
     * @param password 密码
     * @param requestId 消息请求ID
     */
	public User login(String account, String password, int requestId) throws Exception {

        String url = HTTP_SERVER_HOST + USER_LOGIN_PATH;
        HttpPostJsonRequest request = new HttpPostJsonRequest(url, new User(account, password), User.class, requestId);
        return (User)execute(request);

    }
	
}
