/*
 * Wraps a list of MockTestData results. The field has the same name as the class, and the getter
 * and setter pass the list reference through unchanged.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.List;

public class MockTestDataList {
    private List<MockTestData> MockTestDataList;

    public MockTestDataList() {
    }

    public MockTestDataList(List<MockTestData> mockTestDataList) {
        MockTestDataList = mockTestDataList;
    }

    public List<MockTestData> getMockTestDataList() {
        return MockTestDataList;
    }

    public void setMockTestDataList(List<MockTestData> mockTestDataList) {
        MockTestDataList = mockTestDataList;
    }
}
