/*
 * Converts JSON response strings into model objects for each FIDO step: blacklist, enrollment,
 * registration, re-authentication, authentication, validate-authentication, authenticator status
 * and deregistration. Every method parses the string with Gson, casts the root to an object and
 * reads one nested object from it, INFO for the blacklist and TXN for all the others. It then
 * copies each key that is present into the matching setter on a newly created model. Absent keys
 * leave the model's own defaults in place. The class keeps no state, so the methods can be called
 * in any order and are independent of each other.
 */
package com.ralritia.biometrics.core.business.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralritia.biometrics.core.business.model.FidoAuthenticateModel;
import com.ralritia.biometrics.core.business.model.FidoAuthenticatorStatusModel;
import com.ralritia.biometrics.core.business.model.FidoBlackListModel;
import com.ralritia.biometrics.core.business.model.FidoDeactivateModel;
import com.ralritia.biometrics.core.business.model.FidoEnrollModel;
import com.ralritia.biometrics.core.business.model.FidoReAuthenticationModel;
import com.ralritia.biometrics.core.business.model.FidoRegistrationModel;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.JSONConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Static parsers only, with no fields. Each call works solely on its argument and the model it
 * creates, and returns that model for the caller to read.
 */
public class JsonDataParser {
	/**
	 * parser blacklist json data
	 *
	 */
	public static FidoBlackListModel parserBlackListJson(String json) {
		// The model is created before parsing, so keys missing from the JSON leave whatever
		// defaults the model class gives its fields.
		FidoBlackListModel model = new FidoBlackListModel();
		JsonParser jsonParser = new JsonParser();
		// Malformed JSON makes Gson throw here. Nothing in this method catches the exception, so
		// it reaches the caller and no model is returned.
		JsonElement jsonElement = jsonParser.parse(json);
		// The root must be a JSON object; an array or primitive root makes this cast throw
		// ClassCastException.
		JsonObject fido = (JsonObject) jsonElement;
		// The blacklist is read from the INFO member, not from TXN as in the other parsers. If
		// INFO is absent, getAsJsonObject returns null and the first has() call below throws
		// NullPointerException.
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.INFO);
		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			model.setId(jsonObj.get(JSONConstant.ID).getAsString());
		}

		// The list is set only when Devices is present. Without it, the model's list stays at its
		// default rather than becoming an empty list.
		if (jsonObj.has(JSONConstant.Devices)) {
			JsonArray jsonViewers = jsonObj.getAsJsonArray(JSONConstant.Devices);
			List<String> list = new ArrayList<String>();
			// Each array entry is cast to JsonElement and must be an object; getAsJsonObject
			// throws IllegalStateException for a string or number entry.
			for (Object obj : jsonViewers) {
				JsonObject viewer = ((JsonElement) obj).getAsJsonObject();
				if (viewer == null)
					continue;
				// An entry without Model is skipped entirely, even if it carries an OS version,
				// because the OS version only qualifies a model name.
				if (viewer.has(JSONConstant.Model)) {
					// A numeric Model value also comes through getAsString, as its text form, for
					// example 5 becomes "5".
					String model_ = viewer.get(JSONConstant.Model).getAsString();
					if(model_ == null || model_.isEmpty()) continue;
					// Trimming happens before the second emptiness check, so a Model of only
					// spaces, such as "   ", is skipped like an empty one.
					model_ = model_.trim();
					if(model_.isEmpty()) continue;
					// OS version is optional. Without it, or when it trims to empty, the entry is
					// just the trimmed model name.
					if(viewer.has(JSONConstant.OSVersion)) {
						String osVer_ = viewer.get(JSONConstant.OSVersion).getAsString();
						if(osVer_ != null) {
							osVer_ = osVer_.trim();
							if(!osVer_.isEmpty()) {
								// OS_VERSION_SPLIT is appended unless its last occurrence starts
								// at the final character. For example, a trimmed version "10" that
								// does not end with it becomes "10" followed by OS_VERSION_SPLIT,
								// while a version already ending with it is left as is.
								if(osVer_.lastIndexOf(FPConstant.OS_VERSION_SPLIT) != (osVer_.length() - 1)){
									osVer_ += FPConstant.OS_VERSION_SPLIT;
								}
								// The result has the form model, COLON, version, split marker. For
								// model "X1" and version "10", the entry is "X1" + COLON + "10" +
								// OS_VERSION_SPLIT.
								model_ += FPConstant.COLON + osVer_;
							}
						}
					}

					// Duplicates are compared on the combined string, so one model listed with two
					// different OS versions gives two entries. Repeats of an identical combination
					// are dropped, and the list keeps the order in which entries first appear.
					if (!list.contains(model_)) {
						list.add(model_);
					}
				}
			}
			// The list is built in full before being handed to the model, so the model receives it
			// only once the whole array has been read.
			model.setList(list);
		}
		return model;
	}

	/**
	 * parser enroll json data
	 *
	 */
	public static FidoEnrollModel parserEnrollJson(String json) {
		// Enrollment, registration, re-authentication, authentication, status and deregistration
		// all follow the same steps: parse, cast, take TXN, then copy each present key.
		FidoEnrollModel model = new FidoEnrollModel();
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		// If TXN is missing, jsonObj is null and the first has() call throws NullPointerException,
		// so every parser except the blacklist parser requires a TXN object.
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			// ErrCode is read with getAsInt. A number or numeric string works, but text such as
			// "abc" throws NumberFormatException and aborts the whole parse.
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			// getAsString throws if the value is a JSON object or array, so each string field here
			// must be a primitive.
			model.setErrorMsg(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			// The upper-case ID key is stored as the server ID, while the lower-case id key
			// further down fills setId. The two keys are distinct and do not overwrite each other
			// in this parser.
			model.setServerID(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.ErrorSubCode)) {
			// ErrorSubCode is read as an int here, while the validate-authentication parser reads
			// the same key as a string.
			model.setErrorSubCode(jsonObj.get(JSONConstant.ErrorSubCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.ClientIP)) {
			model.setClientIP(jsonObj.get(JSONConstant.ClientIP).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			model.setSessionId(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.SequenceNumber)) {
			model.setSequenceNumber(jsonObj.get(JSONConstant.SequenceNumber).getAsString());
		}

		if (jsonObj.has(JSONConstant.authenticatorID)) {
			// Only enrollment and deregistration copy authenticatorID from this key. The status
			// parser fills the same setter from a different key.
			model.setAuthenticatorID(jsonObj.get(JSONConstant.authenticatorID).getAsString());
		}

		if (jsonObj.has(JSONConstant.id)) {
			model.setId(jsonObj.get(JSONConstant.id).getAsString());
		}

		if (jsonObj.has(JSONConstant.challengeID)) {
			model.setChallengeID(jsonObj.get(JSONConstant.challengeID).getAsString());
		}

		if (jsonObj.has(JSONConstant.challenge)) {
			model.setChallenge(jsonObj.get(JSONConstant.challenge).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoRegistrationResponse)) {
			// The registration response is stored as one string. If the server sends it as a
			// nested object, getAsString throws instead of serializing it.
			model.setFidoRegistrationResponse(jsonObj.get(JSONConstant.fidoRegistrationResponse).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoResponseCode)) {
			model.setFidoResponseCode(jsonObj.get(JSONConstant.fidoResponseCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoResponseMsg)) {
			model.setFidoResponseMsg(jsonObj.get(JSONConstant.fidoResponseMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.status)) {
			model.setStatus(jsonObj.get(JSONConstant.status).getAsString());
		}

		if (jsonObj.has(JSONConstant.created)) {
			model.setCreated(jsonObj.get(JSONConstant.created).getAsString());
		}

		if (jsonObj.has(JSONConstant.updated)) {
			model.setUpdated(jsonObj.get(JSONConstant.updated).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			// FIDOStatusCode is kept as text even though ErrCode is numeric, so callers compare it
			// as a string.
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}
		return model;
	}

	/**
	 * parser registration json data
	 *
	 */
	public static FidoRegistrationModel parserRegistrationJson(String json) {
		// Registration reads the same header keys as enrollment, but it carries
		// fidoRegistrationRequest instead of the response, authenticatorID and the fidoResponse
		// fields.
		FidoRegistrationModel model = new FidoRegistrationModel();
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		// If TXN is absent, this parser fails the same way as the others.
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			model.setErrorMsg(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			// As in enrollment, ID goes to the server ID and the lower-case id further down goes
			// to setId.
			model.setServerID(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.ErrorSubCode)) {
			// Read as an int, so a non-numeric sub-code makes the whole call throw.
			model.setErrorSubCode(jsonObj.get(JSONConstant.ErrorSubCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.ClientIP)) {
			model.setClientIP(jsonObj.get(JSONConstant.ClientIP).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			model.setSessionId(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.SequenceNumber)) {
			model.setSequenceNumber(jsonObj.get(JSONConstant.SequenceNumber).getAsString());
		}

		if (jsonObj.has(JSONConstant.id)) {
			model.setId(jsonObj.get(JSONConstant.id).getAsString());
		}

		if (jsonObj.has(JSONConstant.challengeID)) {
			model.setChallengeID(jsonObj.get(JSONConstant.challengeID).getAsString());
		}

		if (jsonObj.has(JSONConstant.challenge)) {
			model.setChallenge(jsonObj.get(JSONConstant.challenge).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoRegistrationRequest)) {
			// The registration request is kept as an opaque string for the caller to pass on; it
			// is not parsed further here.
			model.setFidoRegistrationRequest(jsonObj.get(JSONConstant.fidoRegistrationRequest).getAsString());
		}

		if (jsonObj.has(JSONConstant.status)) {
			model.setStatus(jsonObj.get(JSONConstant.status).getAsString());
		}

		if (jsonObj.has(JSONConstant.created)) {
			model.setCreated(jsonObj.get(JSONConstant.created).getAsString());
		}

		if (jsonObj.has(JSONConstant.updated)) {
			model.setUpdated(jsonObj.get(JSONConstant.updated).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}
		return model;
	}

	/**
	 * parser Re-Authentication json data
	 *
	 */
	public static FidoReAuthenticationModel parserReAuthenticationJson(String json) {
		// The re-authentication model has no server ID setter. Here ID fills setId, and no
		// lower-case id key is read.
		FidoReAuthenticationModel model = new FidoReAuthenticationModel();
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			// This model's setter is setErrorMessage rather than setErrorMsg, although the JSON
			// key is the same ErrMsg.
			model.setErrorMessage(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			model.setId(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			// The setter here is setSessionID, with upper-case ID, for the same SessionId key.
			model.setSessionID(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.UserHostAddress)) {
			// UserHostAddress is stored under its own name here. The validate-authentication
			// parser stores the same key through setIpAddress.
			model.setUserHostAddress(jsonObj.get(JSONConstant.UserHostAddress).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoStatus)) {
			// fidoStatus and FIDOStatusCode are separate keys and both are copied when present.
			model.setFidoStatus(jsonObj.get(JSONConstant.fidoStatus).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoResponseCode)) {
			model.setFidoResponseCode(jsonObj.get(JSONConstant.fidoResponseCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoAuthenticationResponse)) {
			model.setFidoAuthenticationResponse(jsonObj.get(JSONConstant.fidoAuthenticationResponse).getAsString());
		}

		if (jsonObj.has(JSONConstant.status)) {
			model.setStatus(jsonObj.get(JSONConstant.status).getAsString());
		}

		if (jsonObj.has(JSONConstant.blockReason)) {
			model.setBlockReason(jsonObj.get(JSONConstant.blockReason).getAsString());
		}

		if (jsonObj.has(JSONConstant.AutoAccept)) {
			// AutoAccept and the EFT flags and fee are copied as raw strings, with no conversion
			// to boolean or number.
			model.setAutoAccept(jsonObj.get(JSONConstant.AutoAccept).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTWhiteListed)) {
			model.setEFTWhiteListed(jsonObj.get(JSONConstant.EFTWhiteListed).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTWithdrawalFeeEnable)) {
			model.setEFTWithdrawalFeeEnable(jsonObj.get(JSONConstant.EFTWithdrawalFeeEnable).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTDepositFeeEnable)) {
			model.setEFTDepositFeeEnable(jsonObj.get(JSONConstant.EFTDepositFeeEnable).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTServiceFee)) {
			// The service fee stays text, so no rounding or number parsing happens here.
			model.setEFTServiceFee(jsonObj.get(JSONConstant.EFTServiceFee).getAsString());
		}
		return model;
	}

	/**
	 * parser Authentication json data
	 *
	 */
	public static FidoAuthenticateModel parserAuthenticateJson(String json) {
		// Authentication reads the request side: the challenge identifier, the FIDO authentication
		// request and the server data, next to the common header keys.
		FidoAuthenticateModel model = new FidoAuthenticateModel();
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			model.setErrorMsg(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			// Here ID fills setId, since this model has no separate server ID.
			model.setId(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			model.setSessionId(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.ClientIP)) {
			model.setClientIP(jsonObj.get(JSONConstant.ClientIP).getAsString());
		}

		if (jsonObj.has(JSONConstant.AuthChallengeID)) {
			// AuthChallengeID and FidoAuthenticationRequest are keys separate from the challengeID
			// and fido fields used by registration and enrollment.
			model.setAuthChallengeID(jsonObj.get(JSONConstant.AuthChallengeID).getAsString());
		}

		if (jsonObj.has(JSONConstant.FidoAuthenticationRequest)) {
			model.setFidoAuthenticationRequest(jsonObj.get(JSONConstant.FidoAuthenticationRequest).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.ServerData)) {
			// ServerData is copied as a string so the caller can return it unchanged later; it is
			// not interpreted here.
			model.setServerData(jsonObj.get(JSONConstant.ServerData).getAsString());
		}
		return model;
	}

	/**
	 * parser validate Authentication json data
	 *
	 */
	public static FidoValidateAuthModel parserValidateAuthJson(String json) {
		// Validate-authentication has the largest field set: account, identity, session,
		// bank-account, TV token and priority-card values, all read from TXN.
		FidoValidateAuthModel model = new FidoValidateAuthModel();
		// The raw JSON text is stored before parsing, so the model keeps the original response
		// alongside the parsed fields.
		model.setJsonData(json);
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			// As in re-authentication, ErrMsg goes to setErrorMessage for this model.
			model.setErrorMessage(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			model.setId(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.blockReason)) {
			model.setBlockReason(jsonObj.get(JSONConstant.blockReason).getAsString());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.LoginSucceed)) {
			// LoginSucceed is kept as text; no boolean conversion is done for it, unlike WebTV and
			// ELVAEnabled.
			model.setLoginSucceed(jsonObj.get(JSONConstant.LoginSucceed).getAsString());
		}

		if (jsonObj.has(JSONConstant.WebAccountGUID)) {
			model.setWebAccountGUID(jsonObj.get(JSONConstant.WebAccountGUID).getAsString());
		}

		if (jsonObj.has(JSONConstant.SequenceNumber)) {
			model.setSequenceNumber(jsonObj.get(JSONConstant.SequenceNumber).getAsString());
		}

		if (jsonObj.has(JSONConstant.WebAccount)) {
			model.setWebAccount(jsonObj.get(JSONConstant.WebAccount).getAsString());
		}

		if (jsonObj.has(JSONConstant.BetAccount)) {
			model.setBetAccount(jsonObj.get(JSONConstant.BetAccount).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTAccNum)) {
			model.setEFTAccNum(jsonObj.get(JSONConstant.EFTAccNum).getAsString());
		}

		if (jsonObj.has(JSONConstant.WebTV)) {
			// Only the exact string "1" gives true. "0", "true", "yes" or any other value gives
			// false. A missing key leaves the model's default.
			model.setWebTVAble("1".equals(jsonObj.get(JSONConstant.WebTV).getAsString()) ? true : false);
		}

		if (jsonObj.has(JSONConstant.ELVAEnabled)) {
			// Uses the same "1"-only rule as WebTV. A numeric 1 also matches, because getAsString
			// returns "1" for it.
			model.setElvaEnabled("1".equals(jsonObj.get(JSONConstant.ELVAEnabled).getAsString()) ? true : false);
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			model.setSessionID(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.ServerId)) {
			// ServerId is a key separate from ID; both are copied when present, to different
			// setters.
			model.setServerId(jsonObj.get(JSONConstant.ServerId).getAsString());
		}

		if (jsonObj.has(JSONConstant.UserHostAddress)) {
			// The UserHostAddress key lands in setIpAddress for this model.
			model.setIpAddress(jsonObj.get(JSONConstant.UserHostAddress).getAsString());
		}

		if (jsonObj.has(JSONConstant.FirstName)) {
			model.setFirstName(jsonObj.get(JSONConstant.FirstName).getAsString());
		}

		if (jsonObj.has(JSONConstant.LastName)) {
			model.setLastName(jsonObj.get(JSONConstant.LastName).getAsString());
		}

		if (jsonObj.has(JSONConstant.PhoneNumber)) {
			model.setPhoneNumber(jsonObj.get(JSONConstant.PhoneNumber).getAsString());
		}

		if (jsonObj.has(JSONConstant.FullPhoneNumber)) {
			model.setFullPhoneNumber(jsonObj.get(JSONConstant.FullPhoneNumber).getAsString());
		}

		if (jsonObj.has(JSONConstant.BusinessDate)) {
			model.setBusinessDate(jsonObj.get(JSONConstant.BusinessDate).getAsString());
		}

		if (jsonObj.has(JSONConstant.BusinessTime)) {
			model.setBusinessTime(jsonObj.get(JSONConstant.BusinessTime).getAsString());
		}

		if (jsonObj.has(JSONConstant.LastLoginDate)) {
			model.setLastLoginDate(jsonObj.get(JSONConstant.LastLoginDate).getAsString());
		}

		if (jsonObj.has(JSONConstant.LastLoginTime)) {
			model.setLastLoginTime(jsonObj.get(JSONConstant.LastLoginTime).getAsString());
		}

		if (jsonObj.has(JSONConstant.SSOSessionTime)) {
			// The setters for the SSO keys begin with a lower-case s, as in setsSOSessionTime, but
			// the JSON keys are upper-case SSO constants.
			model.setsSOSessionTime(jsonObj.get(JSONConstant.SSOSessionTime).getAsString());
		}

		if (jsonObj.has(JSONConstant.SSOAD)) {
			model.setsSOAD(jsonObj.get(JSONConstant.SSOAD).getAsString());
		}

		if (jsonObj.has(JSONConstant.SSOFO)) {
			model.setsSOFO(jsonObj.get(JSONConstant.SSOFO).getAsString());
		}

		if (jsonObj.has(JSONConstant.SSOCA)) {
			model.setsSOCA(jsonObj.get(JSONConstant.SSOCA).getAsString());
		}

		if (jsonObj.has(JSONConstant.Balance)) {
			// Balance stays a string, so formatting and precision are left exactly as the server
			// sent them.
			model.setBalance(jsonObj.get(JSONConstant.Balance).getAsString());
		}

		if (jsonObj.has(JSONConstant.FullPrimaryNBABankAcNoText)) {
			// Each bank account has a full and a display text field, and these are copied
			// independently. Either one may be present without the other.
			model.setFullPrimaryNBABankAcNoText(jsonObj.get(JSONConstant.FullPrimaryNBABankAcNoText).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBABankAcNoText)) {
			model.setPrimaryNBABankAcNoText(jsonObj.get(JSONConstant.PrimaryNBABankAcNoText).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBABankCode)) {
			model.setPrimaryNBABankCode(jsonObj.get(JSONConstant.PrimaryNBABankCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBAActivation)) {
			model.setPrimaryNBAActivation(jsonObj.get(JSONConstant.PrimaryNBAActivation).getAsString());
		}

		if (jsonObj.has(JSONConstant.FullSecondaryNBABankAcNoText)) {
			model.setFullSecondaryNBABankAcNoText(jsonObj.get(JSONConstant.FullSecondaryNBABankAcNoText).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBABankAcNoText)) {
			model.setSecondaryNBABankAcNoText(jsonObj.get(JSONConstant.SecondaryNBABankAcNoText).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBABankCode)) {
			model.setSecondaryNBABankCode(jsonObj.get(JSONConstant.SecondaryNBABankCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBAActivation)) {
			model.setSecondaryNBAActivation(jsonObj.get(JSONConstant.SecondaryNBAActivation).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBABankAcNoText_V2)) {
			// The _V2 keys are read in addition to the unsuffixed ones. When both sets are
			// present, both are stored, to different setters.
			model.setPrimaryNBABankAcNoText_V2(jsonObj.get(JSONConstant.PrimaryNBABankAcNoText_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.FullPrimaryNBABankAcNoText_V2)) {
			model.setFullPrimaryNBABankAcNoText_V2(jsonObj.get(JSONConstant.FullPrimaryNBABankAcNoText_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBAActivation_V2)) {
			model.setPrimaryNBAActivation_V2(jsonObj.get(JSONConstant.PrimaryNBAActivation_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBABankAcNoText_V2)) {
			model.setSecondaryNBABankAcNoText_V2(jsonObj.get(JSONConstant.SecondaryNBABankAcNoText_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.FullSecondaryNBABankAcNoText_V2)) {
			model.setFullSecondaryNBABankAcNoText_V2(
					jsonObj.get(JSONConstant.FullSecondaryNBABankAcNoText_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBAActivation_V2)) {
			model.setSecondaryNBAActivation_V2(jsonObj.get(JSONConstant.SecondaryNBAActivation_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBABankCode_V2)) {
			model.setPrimaryNBABankCode_V2(jsonObj.get(JSONConstant.PrimaryNBABankCode_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBABankName_EN_V2)) {
			// The English and Chinese bank names are separate keys, each copied only if present.
			model.setPrimaryNBABankName_EN_V2(jsonObj.get(JSONConstant.PrimaryNBABankName_EN_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.PrimaryNBABankName_CN_V2)) {
			model.setPrimaryNBABankName_CN_V2(jsonObj.get(JSONConstant.PrimaryNBABankName_CN_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBABankCode_V2)) {
			model.setSecondaryNBABankCode_V2(jsonObj.get(JSONConstant.SecondaryNBABankCode_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBABankName_EN_V2)) {
			model.setSecondaryNBABankName_EN_V2(jsonObj.get(JSONConstant.SecondaryNBABankName_EN_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.SecondaryNBABankName_CN_V2)) {
			model.setSecondaryNBABankName_CN_V2(jsonObj.get(JSONConstant.SecondaryNBABankName_CN_V2).getAsString());
		}

		if (jsonObj.has(JSONConstant.reAuthentication)) {
			// reAuthentication and eWalletOnly are copied as strings; any meaning is left to the
			// caller.
			model.setReAuthentication(jsonObj.get(JSONConstant.reAuthentication).getAsString());
		}

		if (jsonObj.has(JSONConstant.eWalletOnly)) {
			model.setEWalletOnly(jsonObj.get(JSONConstant.eWalletOnly).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoStatus)) {
			model.setFidoStatus(jsonObj.get(JSONConstant.fidoStatus).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoResponseCode)) {
			model.setFidoResponseCode(jsonObj.get(JSONConstant.fidoResponseCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoAuthenticationResponse)) {
			model.setFidoAuthenticationResponse(jsonObj.get(JSONConstant.fidoAuthenticationResponse).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId2)) {
			// SessionId2 and ExtendedSession are separate from SessionId and are stored only when
			// present.
			model.setSessionID2(jsonObj.get(JSONConstant.SessionId2).getAsString());
		}

		if (jsonObj.has(JSONConstant.ExtendedSession)) {
			model.setExtendedSession(jsonObj.get(JSONConstant.ExtendedSession).getAsString());
		}

		if (jsonObj.has(JSONConstant.Perform)) {
			// The Perform and Cable keys fill the TV token setters, not fields named after the
			// keys.
			model.setPerformTVToken(jsonObj.get(JSONConstant.Perform).getAsString());
		}

		if (jsonObj.has(JSONConstant.Cable)) {
			model.setCableTVToken(jsonObj.get(JSONConstant.Cable).getAsString());
		}

		if (jsonObj.has(JSONConstant.IMG)) {
			model.setImg(jsonObj.get(JSONConstant.IMG).getAsString());
		}

		if (jsonObj.has(JSONConstant.ErrorSubCode)) {
			// Unlike enrollment and registration, ErrorSubCode is read as a string here, so a
			// non-numeric sub-code does not throw in this parser.
			model.setErrorSubCode(jsonObj.get(JSONConstant.ErrorSubCode).getAsString());
		}

		if (jsonObj.has(JSONConstant.IdentityType)) {
			model.setIdentityType(jsonObj.get(JSONConstant.IdentityType).getAsString());
		}

		if (jsonObj.has(JSONConstant.IdentityNo)) {
			model.setIdentityNo(jsonObj.get(JSONConstant.IdentityNo).getAsString());
		}

		if (jsonObj.has(JSONConstant.StatementFromDate)) {
			model.setStatementFromDate(jsonObj.get(JSONConstant.StatementFromDate).getAsString());
		}

		if (jsonObj.has(JSONConstant.ServerData)) {
			model.setServerData(jsonObj.get(JSONConstant.ServerData).getAsString());
		}

		if (jsonObj.has(JSONConstant.status)) {
			model.setStatus(jsonObj.get(JSONConstant.status).getAsString());
		}

		if (jsonObj.has(JSONConstant.CustProInfo)) {
			// CustProInfo is taken as a single string. If the value is a nested object,
			// getAsString throws.
			model.setCustProInfo(jsonObj.get(JSONConstant.CustProInfo).getAsString());
		}

		if (jsonObj.has(JSONConstant.AutoAccept)) {
			model.setAutoAccept(jsonObj.get(JSONConstant.AutoAccept).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTWhiteListed)) {
			model.setEFTWhiteListed(jsonObj.get(JSONConstant.EFTWhiteListed).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTWithdrawalFeeEnable)) {
			model.setEFTWithdrawalFeeEnable(jsonObj.get(JSONConstant.EFTWithdrawalFeeEnable).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTDepositFeeEnable)) {
			model.setEFTDepositFeeEnable(jsonObj.get(JSONConstant.EFTDepositFeeEnable).getAsString());
		}

		if (jsonObj.has(JSONConstant.EFTServiceFee)) {
			model.setEFTServiceFee(jsonObj.get(JSONConstant.EFTServiceFee).getAsString());
		}

		// pCard
		if (jsonObj.has("Salutation")) {
			// From here on, the keys are string literals rather than JSONConstant entries, so
			// their spelling and case must match the server exactly. "Salutation" and "salutation"
			// are different keys.
			model.setSalutation(jsonObj.get("Salutation").getAsString());
		}

		if (jsonObj.has("FirstNameCh")) {
			model.setFirstNameCh(jsonObj.get("FirstNameCh").getAsString());
		}

		if (jsonObj.has("LastNameCh")) {
			model.setLastNameCh(jsonObj.get("LastNameCh").getAsString());
		}

		if (jsonObj.has("SalutationCh")) {
			model.setSalutationCh(jsonObj.get("SalutationCh").getAsString());
		}

		if (jsonObj.has("PCardTierCode")) {
			// The JSON key "PCardTierCode" maps to setpCardTierCode, with a lower-case p.
			model.setpCardTierCode(jsonObj.get("PCardTierCode").getAsString());
		}

		if (jsonObj.has("PriorityCardNo")) {
			model.setPriorityCardNo(jsonObj.get("PriorityCardNo").getAsString());
		}

		if (jsonObj.has("PCardDesc")) {
			model.setpCardDesc(jsonObj.get("PCardDesc").getAsString());
		}

		if (jsonObj.has("sVIPIndicator")) {
			// The key "sVIPIndicator" is case-sensitive; a response sending "SVIPIndicator" leaves
			// the field unset.
			model.setsVIPIndicator(jsonObj.get("sVIPIndicator").getAsString());
		}

		if (jsonObj.has("iIsMember")) {
			// iIsMember is kept as text, whatever its form in the JSON.
			model.setiIsMember(jsonObj.get("iIsMember").getAsString());
		}
		if (jsonObj.has("SpecialAccountType")) {
			// SpecialAccountType is the last key read. Any key not listed in this method is
			// ignored silently.
			model.setSpecialAccountType(jsonObj.get("SpecialAccountType").getAsString());
		}
		return model;
	}

	/**
	 * Parses an authenticator status response from TXN into a status model, copying the header
	 * keys, the web account, the authenticator identifier, the status, the block reason and the
	 * FIDO status code.
	 */
	public static FidoAuthenticatorStatusModel parserAuthenticatorStatusJson(String json) {
		FidoAuthenticatorStatusModel model = new FidoAuthenticatorStatusModel();
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		// Uses the same TXN requirement and failure behavior as the other TXN parsers.
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			model.setErrorMsg(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			model.setId(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			model.setSessionId(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.webId)) {
			// The webId key fills setWebAccount, not a field named after the key.
			model.setWebAccount(jsonObj.get(JSONConstant.webId).getAsString());
		}

		if (jsonObj.has(JSONConstant.authId)) {
			// The authId key, not authenticatorID, fills the authenticator identifier for this
			// model.
			model.setAuthenticatorID(jsonObj.get(JSONConstant.authId).getAsString());
		}

		if (jsonObj.has(JSONConstant.status)) {
			model.setStatus(jsonObj.get(JSONConstant.status).getAsString());
		}

		if (jsonObj.has(JSONConstant.blockReason)) {
			// The block reason is copied only when the key exists. A null JSON value here makes
			// getAsString throw rather than store null.
			model.setBlockReason(jsonObj.get(JSONConstant.blockReason).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}

		return model;
	}

	/**
	 * Parses a deregistration response from TXN into a deactivate model. It copies the header
	 * keys, the challenge and authenticator identifiers, the deregistration request and the status
	 * fields.
	 */
	public static FidoDeactivateModel parserDeleteByDeviceJson(String json) {
		FidoDeactivateModel model = new FidoDeactivateModel();
		JsonParser jsonParser = new JsonParser();
		JsonElement jsonElement = jsonParser.parse(json);
		JsonObject fido = (JsonObject) jsonElement;
		JsonObject jsonObj = fido.getAsJsonObject(JSONConstant.TXN);
		if (jsonObj.has(JSONConstant.ErrCode)) {
			model.setErrorCode(jsonObj.get(JSONConstant.ErrCode).getAsInt());
		}

		if (jsonObj.has(JSONConstant.ErrMsg)) {
			model.setErrorMsg(jsonObj.get(JSONConstant.ErrMsg).getAsString());
		}

		if (jsonObj.has(JSONConstant.Name)) {
			model.setName(jsonObj.get(JSONConstant.Name).getAsString());
		}

		if (jsonObj.has(JSONConstant.Timestamp)) {
			model.setTimestamp(jsonObj.get(JSONConstant.Timestamp).getAsString());
		}

		if (jsonObj.has(JSONConstant.Version)) {
			model.setVersion(jsonObj.get(JSONConstant.Version).getAsString());
		}

		if (jsonObj.has(JSONConstant.ID)) {
			// Both ID and the lower-case id feed setId in this parser. The id key is read later,
			// so when both keys are present the value of id is the one kept.
			model.setId(jsonObj.get(JSONConstant.ID).getAsString());
		}

		if (jsonObj.has(JSONConstant.APIMSessionId)) {
			model.setApiMSessionId(jsonObj.get(JSONConstant.APIMSessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.ClientIP)) {
			model.setClientIP(jsonObj.get(JSONConstant.ClientIP).getAsString());
		}

		if (jsonObj.has(JSONConstant.SessionId)) {
			// This model uses setSessionID, with upper-case ID, for the SessionId key.
			model.setSessionID(jsonObj.get(JSONConstant.SessionId).getAsString());
		}

		if (jsonObj.has(JSONConstant.id)) {
			model.setId(jsonObj.get(JSONConstant.id).getAsString());
		}

		if (jsonObj.has(JSONConstant.challengeID)) {
			model.setChallengeID(jsonObj.get(JSONConstant.challengeID).getAsString());
		}

		if (jsonObj.has(JSONConstant.authenticatorID)) {
			model.setAuthenticatorID(jsonObj.get(JSONConstant.authenticatorID).getAsString());
		}

		if (jsonObj.has(JSONConstant.fidoDeregistrationRequest)) {
			// The deregistration request is kept as one string for the caller to forward; it is
			// not parsed.
			model.setFidoDeregistrationRequest(jsonObj.get(JSONConstant.fidoDeregistrationRequest).getAsString());
		}

		if (jsonObj.has(JSONConstant.status)) {
			model.setStatus(jsonObj.get(JSONConstant.status).getAsString());
		}

		if (jsonObj.has(JSONConstant.FIDOStatusCode)) {
			model.setFidoStatusCode(jsonObj.get(JSONConstant.FIDOStatusCode).getAsString());
		}

		// The model is returned with whichever fields were present. A missing key is not an error
		// in any of these parsers.
		return model;
	}
}
