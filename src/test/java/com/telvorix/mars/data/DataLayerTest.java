/*
 * Robolectric tests of the cloud data sources against a Backend rule, checking how server reply
 * envelopes reach callers. A success reply is unwrapped into its entity list, and an error code
 * ends the stream with a ResponseException. For followDelete, a failed reply is passed on as a
 * BaseResponse with its code.
 */
package com.telvorix.mars.data;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.data.exception.ResponseException;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import marsserver.MarsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Collects, in table order, the names of cities whose open flag is 1 in the server's state.
     */
    private static List<String> openCityNames(MarsServer server) {
        List<String> names = new ArrayList<String>();
        for (JSONObject city : server.getState().table("cities")) {
            if (city.getIntValue("open") == 1) {
                names.add(city.getString("name"));
            }
        }
        return names;
    }

    @Test
    public void successEnvelopeUnwrapsIntoItsEntity() {
        // Comparing as ordered lists also checks that cityList(1) keeps the server's order of open
        // cities.
        List<CityInfoEntity> cities = DataSourceFactory.getInstance()
                .createSystemCloudDataSource().cityList(1).toBlocking().single();
        List<String> names = new ArrayList<String>();
        for (CityInfoEntity city : cities) {
            names.add(city.getName());
        }
        assertEquals(openCityNames(backend.server()), names);
    }

    @Test
    public void errorCodeBecomesResponseExceptionWithTheServersMessage() {
        try {
            DataSourceFactory.getInstance().createUserCloudDataSource()
                    .loginAuto("no-such-session").toBlocking().single();
            // fail throws an AssertionError, which the ResponseException catch does not catch, so
            // a stream that ends normally fails the test.
            fail("a refused session must end the stream");
        } catch (ResponseException e) {
            // The exception carries the server's code 505 and its message text as it stands.
            assertEquals(505, e.getCode());
            assertEquals("登录已失效，请重新登录", e.getMessage());
        }
    }

    @Test
    public void otherExtractDataHandsOnAFailedReply() {
        BaseResponse reply = DataSourceFactory.getInstance().createFollowCloudDataSource()
                .followDelete("", 2, 1001).toBlocking().single();
        // The 505 reply arrives as a value rather than as an error, so the caller must check the
        // code itself.
        assertEquals(505, reply.getCode());
    }
}
