/*
 * Holds a person's name parts, title, login and credential strings, a role id, a ztPermission
 * flag, gender, a question with its answerPassword, and an Integer status, as a Persistent BaseDto
 * bean. Like Organisation, it offers a constructor that forwards a boolean to the inherited
 * setOnlyPartialInstance before any field is set.
 */
package at.cdes.api.dto;

public class Person extends BaseDto implements Persistent {

	private Long id;
	private String commonName;
	private String givenName;
	private String surName;
	private String title;
	private Long roleId;
	private Boolean ztPermission;
	private String login;
	/**
	 * password and answerPassword are stored and returned exactly as given; no setter transforms
	 * them, so getPassword returns whatever form the caller passed in.
	 */
	private String password;
	/**
	 * lastPasswordChangeTs is set independently of password: setPassword does not update it, so it
	 * only changes when setLastPasswordChangeTs is called.
	 */
	private Long lastPasswordChangeTs;
	private String gender;
	private String question;
	private String answerPassword;
	/**
	 * status is an Integer code with no range checked here; null means it was never set.
	 */
	private Integer status;

	public Person() {
	}
	public Person(boolean onlyPartialInstance) {
		setOnlyPartialInstance(onlyPartialInstance);
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCommonName() { return commonName; }
	public void setCommonName(String commonName) { this.commonName = commonName; }
	public String getGivenName() { return givenName; }
	public void setGivenName(String givenName) { this.givenName = givenName; }
	public String getSurName() { return surName; }
	public void setSurName(String surName) { this.surName = surName; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public Long getRoleId() { return roleId; }
	public void setRoleId(Long roleId) { this.roleId = roleId; }
	public Boolean getZtPermission() { return ztPermission; }
	public void setZtPermission(Boolean ztPermission) { this.ztPermission = ztPermission; }
	public String getLogin() { return login; }
	public void setLogin(String login) { this.login = login; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public Long getLastPasswordChangeTs() { return lastPasswordChangeTs; }
	public void setLastPasswordChangeTs(Long lastPasswordChangeTs) { this.lastPasswordChangeTs = lastPasswordChangeTs; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getQuestion() { return question; }
	public void setQuestion(String question) { this.question = question; }
	public String getAnswerPassword() { return answerPassword; }
	public void setAnswerPassword(String answerPassword) { this.answerPassword = answerPassword; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
}
