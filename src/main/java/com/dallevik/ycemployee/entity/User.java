/*
 * Groups a signed-in user's access token with profile objects: base user info, a platform employee
 * record, a coaching record and extra properties.
 */
package com.dallevik.ycemployee.entity;

public class User {
    private String accessToken;
    private UserBaseInfo user;
    private PlatformEmployeeEntity platformEmployeeDTO;
    private TeachingCoachEntity teachingCoachEntity;
    private AdditionalProperties additionalProperties;

    /**
     * accessToken and additionalProperties are not set here, but both still start as null by Java
     * defaults.
     */
    public User(){
        this.user = null;
        this.platformEmployeeDTO = null;
        this.teachingCoachEntity = null;
    }

    public AdditionalProperties getAdditionalProperties() {
        // Created on first read, so this getter never returns null; a later
        // setAdditionalProperties(null) is undone by the next call.
        if(additionalProperties==null){
            additionalProperties = new AdditionalProperties();
        }
        return additionalProperties;
    }

    public void setAdditionalProperties(AdditionalProperties additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public UserBaseInfo getUser() {
        // Same lazy creation as getAdditionalProperties, so getUser() always returns an object,
        // while getPlatformEmployeeDTO and getTeachingCoachEntity can return null.
        if(user==null){
            user = new UserBaseInfo();
        }
        return user;
    }

    public void setUser(UserBaseInfo user) {
        this.user = user;
    }

    public PlatformEmployeeEntity getPlatformEmployeeDTO() {
        return platformEmployeeDTO;
    }

    public void setPlatformEmployeeDTO(PlatformEmployeeEntity platformEmployeeDTO) {
        this.platformEmployeeDTO = platformEmployeeDTO;
    }

    public TeachingCoachEntity getTeachingCoachEntity() {
        return teachingCoachEntity;
    }

    public void setTeachingCoachEntity(TeachingCoachEntity teachingCoachEntity) {
        this.teachingCoachEntity = teachingCoachEntity;
    }
}
