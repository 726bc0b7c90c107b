/*
 * Connects the game to VK through the VK Android SDK for login and session restore, app invites
 * and requests, wall posts with captcha retry, friend lists, group membership and the group join
 * reward. Network work is packaged as Callback steps that run one at a time from the inherited
 * actionQueue; each request listener calls actionQueue.next() on success, error or a failed
 * attempt so the following step can start. Results reach game listeners through
 * Gdx.app.postRunnable, so UI code runs on the libGDX render thread rather than the SDK callback
 * thread. A captcha error (code 14) is handed to setWallPost, and buildWallPost later resends with
 * captcha fields while wallPostPending is set. The static photoIds table feeds randomPhotoKey,
 * buildAttachments, buildMessage and buildShareUrl, which all use the same key so the picture and
 * the link match.
 */
package com.talbevan.clicker.android.social;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.ErrorType2;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.UserListListener;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.android.InstallReceiver;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.callback.UserListCallback;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.json.UserVK;
import com.talbevan.clicker.text.LocalizedText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VkSocialNetwork extends VkSessionBase
{
	// Wall post photo attachments, keyed by the share link id
	public static final SparseArray<String> photoIds = new SparseArray<String>()
	{
		
		{
			// The keys are sparse (1, 3, 4), so randomPhotoKey picks a random index and maps it
			// through keyAt instead of drawing a key directly.
			append(1, "photo-83543690_362933173");
			append(3, "photo-83543690_364386944");
			append(4, "photo-83543690_364386945");
		}
		
	};

	
	/**
	 * Needed by createStartupActions to open the VK login; resetState sets it back to null.
	 */
	private Activity activity = null;
	
	/**
	 * Written once by the constructor and read by supportsWallPost, so wall posting is offered
	 * only when the install referrer matched.
	 */
	private volatile boolean installedFromVk;
	
	/**
	 * Used only through this() by the public constructor.
	 */
	private VkSocialNetwork () 
	{
	}
	
	/**
	 * Always records the install source. Queue steps are added only when VKSdk.wakeUpSession
	 * restores a saved session; otherwise nothing starts until the startup step runs.
	 */
	public VkSocialNetwork(Context context, Activity activity)
	{
		this();
		this.activity = activity;
		installedFromVk = false;
		checkVkInstall(context);
		if (VKSdk.wakeUpSession(context))
		{
			// The login step (profile fetch) is queued before the session step (group membership
			// check), and next() starts the first of them.
			actionQueue.add(createLoginActions());
			actionQueue.add(createSessionActions());
			actionQueue.next();
			
			EventBus.dispatch(GameEvent.VK_LOGIN);
		}
	}
	
	private void checkVkInstall(Context context)
	{
		// This is a substring test, so a referrer such as "utm_source=vk_ads" also counts as a VK
		// install.
		installedFromVk = InstallReceiver.getReferrer(context).contains("vk");
	}
	
	/**
	 * The returned step sends apps.sendRequest to userId when the queue runs it. The type is
	 * compared case-insensitively, so "INVITE" gives appsType "invite", the invite text, name
	 * "InviteUser" and key "_vkcwi". Any other type takes the request variants.
	 */
	@Override
	protected Callback buildAppCall(final long userId, boolean isApp, final String type, final ErrorListener listener)
	{
		return new Callback()
		{
			@Override
			public void call()
			{
				final boolean isInvite = "invite".equals(type.toLowerCase());
				final String appsType = isInvite ? "invite" : "request";
				
				try 
				{
					String text_app = LocalizedText.getText(isInvite ? "vkInviteMessage" : "vkRequestMessage");
					String name_app = isInvite ? "InviteUser" : "RequestUser";
					String key_app = isInvite ? "_vkcwi" : "_vkcwr";
					VKRequest.VKRequestListener vkListener = new VKRequest.VKRequestListener()
					{
						@Override
						public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts)
						{
							final String tag = "Clicker apps.sendRequest " + appsType;
							Gdx.app.error(tag, "attemptFailed. request: " + request + ", attemptNumber=" + attemptNumber
									+ ", totalAttempts=" + totalAttempts);
							super.attemptFailed(request, attemptNumber, totalAttempts);
							actionQueue.next();
						}

						@Override
						public void onComplete(VKResponse response)
						{
							final String tag = "Clicker apps.sendRequest";
							Gdx.app.log(tag, "type=" + appsType + ", response: " + response.json);
							try
							{
								// The game listener is told only when the body carries a
								// "response" field. A body without it still advances the queue,
								// but nothing is reported.
								if (response.json.has("response"))
								{
									final String responseId = response.json.getString("response");
									Gdx.app.log(tag, "response id=" + responseId);
									Gdx.app.postRunnable(new Runnable()
									{
										@Override
										public void run()
										{
											listener.onComplete();
										}
									});
								} 
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							} 
							
							// Exceptions from the JSON read are caught above, so the queue always
							// moves on after a completed request.
							super.onComplete(response);
							actionQueue.next();
						}

						@Override
						public void onError(VKError error)
						{
							final String tag = "Clicker apps.sendRequest " + appsType;
							Gdx.app.error(tag, "error: " + error);
							// Error handling is posted to the render thread, while
							// actionQueue.next() below runs at once without waiting for it.
							Gdx.app.postRunnable(new Runnable()
							{
								@Override
								public void run()
								{
									// 14: captcha needed
									if (error.errorCode == 14)
									{
										// The captcha sid and image are stored through setWallPost
										// before the listener shows them, so a following wall post
										// step can send the user's answer.
										setWallPost(error.captchaSid, error.captchaImg);
										listener.onCaptcha(error.captchaSid, error.captchaImg);
									}
									else
									{
										// Code 6 is treated the same whether it arrives directly
										// or wrapped as -101 with inner code 6. apiError is read
										// only once errorCode is -101, because the first test
										// short-circuits. For example, -101 with inner code 214
										// and a message without "wall is closed" maps to
										// MANY_MESSAGES, and -101 with inner code 15 maps to
										// REQUESTS_CLOSED.
										ErrorType2 type;
										// -101: API error; 6: too many requests per second
										if (error.errorCode == 6 || (error.errorCode == -101
												&& error.apiError.errorCode == 6))
										{
											type = ErrorType2.MANY_REQUESTS_PER_SECONDS;
										}
										else if (error.errorCode == -101
												&& error.apiError.errorCode == 214)
										{
											if (error.apiError.errorMessage.contains("wall is closed"))
											{
												type = ErrorType2.WALL_CLOSED;
											}
											else
											{
												type = ErrorType2.MANY_MESSAGES;
											}
										}
										else if (error.errorCode == -101
												&& error.apiError.errorCode == 15)
										{
											type = ErrorType2.REQUESTS_CLOSED;
										}
										else 
										{
											type = ErrorType2.UNKNOWN;
										}
										listener.onError(type, error.toString());
									}
								}
							});
							super.onError(error);
							actionQueue.next();
						}

						@Override
						public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal)
						{
							super.onProgress(progressType, bytesLoaded, bytesTotal);
						}
						
					};
					
					VKRequest request = new VKRequest("apps.sendRequest", VKParameters.from("user_id", userId,
							"text", text_app,
							"type", appsType, 
							"name", name_app,
							"key", key_app));
					request.executeWithListener(vkListener);
				} 
				catch (Exception ex)
				{
					// A failure before the request is sent, such as a text lookup error, still
					// advances the queue; otherwise the following steps would wait on a listener
					// that never fires.
					ex.printStackTrace();
					actionQueue.next();
				}
			}
		};
	}
	
	/**
	 * The returned step loads up to 500 app friends with photo_100, marking each with the chosen
	 * type. As above, "invite" is compared case-insensitively and every other type becomes
	 * "request".
	 */
	@Override
	protected Callback buildAppCall(final UserListCallback callback, final String type)
	{
		return new Callback()
		{
			@Override
			public void call()
			{
				String appsType = "invite".equals(type.toLowerCase()) ? "invite" : "request";
				final String tag =  "Clicker apps.getFriendsList";
				
				VKRequest request = new VKRequest("apps.getFriendsList", VKParameters.from("extended",
						1, "type", appsType, "fields", "photo_100", "count", 500));

				VKRequest.VKRequestListener listener = new VKRequest.VKRequestListener()
				{
					@Override
					public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts)
					{
						Gdx.app.error(tag, "attemptFailed. request: " + request + ", attemptNumber=" + attemptNumber
								+ ", totalAttempts=" + totalAttempts);
						super.attemptFailed(request, attemptNumber, totalAttempts);
						
						actionQueue.next();
					}

					@Override
					public void onComplete(VKResponse response)
					{
						Gdx.app.log(tag + " onComplete", "type=" + appsType);
						try 
						{
							if (response.json.has("response"))
							{
								JSONObject jsonResponse = response.json.getJSONObject("response");
								int count = jsonResponse.getInt("count");
								if (jsonResponse.has("items"))
								{
									JSONArray friends = jsonResponse.getJSONArray("items");
									if (friends.length() > 0)
									{
										// The reported count is only a capacity hint; the loop
										// adds exactly the number of items returned.
										final Array<UserVK> resultList = new Array<UserVK>(count);
										for (int i = 0; i < friends.length(); i++)
										{
											VKApiUser item = new VKApiUser(friends.getJSONObject(i));
											// A user without photo_100 gets the placeholder
											// "no_photo" instead of null.
											String photo = (item.photo_100 != null) ? item.photo_100 : "no_photo";
											UserVK friend = new UserVK(item.id, item.first_name, item.last_name, photo);
											friend.setAppsType(appsType);
											resultList.add(friend);
										}
										
										// The callback fires only for a non-empty items list. An
										// empty list, missing items, an "error" body or any
										// exception leaves the caller without a reply, though the
										// queue still advances.
										if (callback != null)
										{
											Gdx.app.postRunnable(new Runnable()
											{
												@Override
												public void run()
												{
													callback.onUsersLoaded(resultList);
												}
											});
										}
									}
								}
							}
							else if (response.json.has("error"))
							{
								// An "error" object inside a completed response is logged only.
								Gdx.app.error(tag, "error: " + response.json.getJSONObject("error"));
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						super.onComplete(response);
						
						actionQueue.next();
					}

					@Override
					public void onError(VKError error)
					{
						super.onError(error);
						Gdx.app.error(tag, "error: " + error);
						
						actionQueue.next();
					}

					@Override
					public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal)
					{
						super.onProgress(progressType, bytesLoaded, bytesTotal);
					}
					
				};
				
				request.executeWithListener(listener);
			}
		};
	}
	
	/**
	 * Mobile links put "m" before the key, so key 3 gives "?b=m3" on mobile and "?b=3" otherwise.
	 */
	public String buildShareUrl(boolean mobile, int photoKey)
	{
		return "http://tapgame.example/vk" + "?b="+ (mobile ? "m" : "") + photoKey;
	}
	
	/**
	 * Posts to the player's own wall (no owner_id) with a random picture. This runs outside the
	 * action queue, and super.postOwnWall is called right after the request is sent, before any
	 * response arrives. The listener hears only about success.
	 */
	@Override
	public void postOwnWall(final ErrorListener listener)
	{
		int photoKey = randomPhotoKey();
		VKRequest request = VKApi.wall().post(VKParameters.from("message", buildMessage(true, photoKey), 
				"attachments", buildAttachments(true, photoKey)));
		request.executeWithListener(new VKRequest.VKRequestListener()
		{
			@Override
			public void onComplete(VKResponse response)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onComplete(); 
					}
				}); 
			}
		});
		super.postOwnWall(listener);
	}

	/**
	 * super.fetchFriends runs before the request is sent. The listener always gets an answer:
	 * friends allowed to receive wall posts, or an empty list on error.
	 */
	@Override
	public void fetchFriends(final UserListListener listener)
	{
		super.fetchFriends(listener);
		VKRequest request = VKApi.friends().get(VKParameters.from(
				"count", "500", "fields", "first_name, last_name, photo_100, can_post", "order", "mobile"));
		request.executeWithListener(new VKRequest.VKRequestListener()
		{
			@Override
			public void onComplete(VKResponse response)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						// The cast relies on friends.get with a fields list producing full user
						// models in parsedModel.
						VKList<VKApiUserFull> users = (VKList<VKApiUserFull>) response.parsedModel;
						List<UserVK> vkFriends = new ArrayList<UserVK>();
						for (VKApiUserFull friend : users)
						{
							// Friends whose walls are closed to posts are dropped, so the list
							// holds only valid wall post targets.
							if (friend.can_post)
							{
								vkFriends.add(new UserVK(friend.getId(), friend.first_name, friend.last_name, friend.photo_100));
							}
						}
						listener.onComplete(vkFriends);
					}
				});
				super.onComplete(response);
			}

			@Override
			public void onError(VKError error)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onComplete(new ArrayList<UserVK>());
					}
				});
			}
		});
	}

	@Override
	public void fetchOwnUser(final UserListListener listener)
	{
		// The player's own entry for the friend list: users.get for the token's user.
		VKRequest request = VKApi.users().get(VKParameters.from("user_ids", getUserKey(), "fields", "photo_100"));
		request.executeWithListener(new VKRequest.VKRequestListener()
		{
			@Override
			public void onComplete(final VKResponse response)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Only the first element of the "response" array is used. On a JSON
							// error the stack trace is printed and the listener is never called.
							VKApiUser user = new VKApiUser(response.json.getJSONArray("response").getJSONObject(0));
							listener.onComplete(new UserVK(user.id, user.first_name, user.last_name, user.photo_100));
						}
						catch (JSONException ex)
						{
							ex.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	public boolean isVkSessionReady()
	{
		return VKSdk.isLoggedIn();
	}
	
	/**
	 * The returned step posts to userId's wall. When a captcha answer is pending, the stored
	 * wallPostText and wallPostTitle go out as captcha_sid and captcha_key, the flag is cleared,
	 * and the captcha counter in stats is incremented.
	 */
	@Override
	protected Callback buildWallPost(final long userId, final boolean isApp, final ErrorListener listener)
	{
		return new Callback()
		{

			@Override
			public void call()
			{
				final int photoKey = randomPhotoKey();
				VKRequest request;
				if (wallPostPending)
				{
					request = VKApi.wall().post(VKParameters.from(
							"captcha_sid", wallPostText,
							"captcha_key", wallPostTitle,
							"owner_id", userId, 
							"message", buildMessage(isApp, photoKey), 
							"attachments", buildAttachments(isApp, photoKey)));
					// The flag is cleared as soon as the request is built, so the captcha fields
					// are sent with one post only.
					wallPostPending = false;
					stats.incCaptcha();
				}
				else
				{	
					request = VKApi.wall().post(VKParameters.from(
							"owner_id", userId, 
							"message", buildMessage(isApp, photoKey), 
							"attachments", buildAttachments(isApp, photoKey)));
				}
				request.executeWithListener(new VKRequest.VKRequestListener()
				{
					@Override
					public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts)
					{
						super.attemptFailed(request, attemptNumber, totalAttempts);
						actionQueue.next();
					}

					@Override
					public void onComplete(VKResponse response)
					{
						try 
						{
							// Success is recognised by a post_id in the "response" object. A
							// missing object throws, and the exception is caught, so the listener
							// is not called but the queue still advances.
							if (response.json.getJSONObject("response").opt("post_id") != null)
							{
								Gdx.app.postRunnable(new Runnable()
								{
									@Override
									public void run()
									{
										listener.onComplete();
									}
								});
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						actionQueue.next();
					}
					
					@Override
					public void onError(VKError vkError)
					{
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								// 14: captcha needed
								if (vkError.errorCode == 14)
								{
									setWallPost(vkError.captchaSid, vkError.captchaImg);
									listener.onCaptcha(vkError.captchaSid, vkError.captchaImg);
								}
								else
								{
									// Same mapping as the app request path, except that this path
									// has no branch for inner code 15, so that case maps to
									// UNKNOWN.
									ErrorType2 type;
									// -101: API error; 6: too many requests per second
									if (vkError.errorCode == 6 || (vkError.errorCode == -101 &&
											vkError.apiError.errorCode == 6))
									{
										type = ErrorType2.MANY_REQUESTS_PER_SECONDS;
									}
									else if (vkError.errorCode == -101 && vkError.apiError.errorCode == 214)
									{
										if (vkError.apiError.errorMessage.contains("wall is closed"))
										{
											type = ErrorType2.WALL_CLOSED;
										}
										else
										{
											type = ErrorType2.MANY_MESSAGES;
										}
									}
									else
									{
										type = ErrorType2.UNKNOWN;
									}
									listener.onError(type, vkError.toString());
								}
							}
						});
						actionQueue.next();
					}
				});
			}
			
		};
	}
	
	@Override
	public boolean supportsWallPost()
	{
		return installedFromVk;
	}

	@Override
	public void resetSession()
	{
		// The SDK logout runs before the base reset.
		VKSdk.logout();
		super.resetSession();
	}

	@Override
	public void resetState()
	{
		activity = null;
		super.resetState();
	}

	/**
	 * Math.random() is below 1, so the index falls in 0..size-1. With the three entries, 0.5 gives
	 * index 1 and key 3.
	 */
	public int randomPhotoKey()
	{
		return photoIds.keyAt((int)(Math.random() * photoIds.size()));
	}
	
	public String buildAttachments(boolean mobile, int photoKey)
	{
		// The photo id and the share link are comma-separated and built from the same key.
		return photoIds.get(photoKey) + "," + buildShareUrl(mobile, photoKey);
	}
	
	public String buildMessage(boolean mobile, int photoKey)
	{
		// The share link is inserted into the localized VK message template.
		return LocalizedText.VK_MESSAGE.format(buildShareUrl(mobile, photoKey));
	}

	@Override
	public String getUserKey()
	{
		// Returns null when no token exists, and callers pass that value straight into request
		// parameters.
		VKAccessToken token = VKAccessToken.currentToken();
		if (token != null)
		{
			return token.userId;
		}
		return null;
	}
	
	/**
	 * Opens VK login with the wall, groups, notify and offline scopes. This step does not call
	 * actionQueue.next() itself; the handlers of loginCallback do.
	 */
	@Override
	protected Callback createStartupActions()
	{
		return new Callback()
		{
			@Override
			public void call()
			{
				VKSdk.login(activity, "wall", "groups", "notify", "offline");
			}
		};
	}
	
	/**
	 * The returned step checks group membership only when logged in; otherwise it skips straight
	 * to the next step.
	 */
	@Override
	protected Callback createSessionActions()
	{
		return new Callback()
		{
			@Override
			public void call()
			{
				if (isVkSessionReady())
				{
					VKRequest request = VKApi.groups().isMember(VKParameters.from("group_id", "83543690",
							"user_id", getUserKey()));
					request.executeWithListener(new VKRequest.VKRequestListener()
					{
						@Override
						public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts)
						{
							super.attemptFailed(request, attemptNumber, totalAttempts);
							Gdx.app.log("clicker groups.isMember", "attemptsNumber=" + attemptNumber + ", totalAttempts=" + totalAttempts);
							actionQueue.next();
						}

						@Override
						public void onComplete(VKResponse response)
						{
							super.onComplete(response);
							Gdx.app.log("clicker groups.isMember", "onComplete. Response=" + response.responseString 
									+ ", listeners count=" + actionQueue.size());
							try 
							{
								// A response of 1 marks the group as joined, and 0 marks it as not
								// joined.
								setGroupJoined(response.json.getInt("response") == 1);
							}
							catch (JSONException ex)
							{
								ex.printStackTrace();
							}
							finally 
							{
								// The finally block advances the queue even when the response is
								// not an integer.
								actionQueue.next();
							}
						}

						@Override
						public void onError(VKError error)
						{
							super.onError(error);
							Gdx.app.log("clicker groups.isMember", "onError. error=" + error.toString());
							actionQueue.next();
						}

						@Override
						public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal)
						{
							super.onProgress(progressType, bytesLoaded, bytesTotal);
							Gdx.app.log("clicker groups.isMember", "onProgress. progressType=" + progressType.toString() 
									+ ", bytesLoaded=" + bytesLoaded + ", bytesTotal=" + bytesTotal);
						}
					});
				}
				else
				{
					actionQueue.next();
				}
			}
		};
	}
	
	/**
	 * The returned step fetches the player's name and 50-pixel avatar into the inherited fields
	 * when logged in; otherwise it only advances the queue.
	 */
	@Override
	protected Callback createLoginActions()
	{
		return new Callback()
		{
			@Override
			public void call()
			{
				if (isVkSessionReady())
				{
					VKRequest request = VKApi.users().get(VKParameters.from("user_ids", getUserKey(), "fields", "photo_50"));
					request.executeWithListener(new VKRequest.VKRequestListener()
					{
						@Override
						public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts)
						{
							super.attemptFailed(request, attemptNumber, totalAttempts);
							actionQueue.next();
						}
						
						@Override
						public void onComplete(VKResponse response)
						{
							try
							{
								JSONArray users = response.json.getJSONArray("response");
								VKApiUser user = new VKApiUser(users.getJSONObject(0));
								firstName = user.first_name;
								lastName = user.last_name;
								avatarUrl = user.photo_50;
							} 
							catch (Throwable ex)
							{
								ex.printStackTrace();
							}
							finally 
							{
								// The queue advances before super.onComplete runs, whether or not
								// parsing succeeded.
								actionQueue.next();
							}
							super.onComplete(response);
						}
						
						@Override
						public void onError(VKError vkError)
						{
							super.onError(vkError);
							actionQueue.next();
						}
					});
				}
				else
				{
					actionQueue.next();
				}
			}
		};
	}
	
	/**
	 * The returned step joins the group only when canClaimGroupReward allows it, and passes the
	 * player's id as user_id.
	 */
	@Override
	protected Callback createDefaultAction()
	{
		return new Callback() 
		{
			@Override
			public void call()
			{
				if (canClaimGroupReward())
				{
					VKRequest request = VKApi.groups().join(VKParameters.from("group_id", "83543690", "user_id", getUserKey()));
					request.executeWithListener(new VKRequest.VKRequestListener()
					{
						
						@Override
						public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts)
						{
							super.attemptFailed(request, attemptNumber, totalAttempts);
							Gdx.app.log("clicker groups.join", "attemptsNumber=" + attemptNumber + ", totalAttempts=" + totalAttempts);
							actionQueue.next();
						}

						@Override
						public void onComplete(VKResponse response)
						{
							super.onComplete(response);
							Gdx.app.log("clicker groups.join", "onComplete. Response=" + response.responseString);
							try 
							{
								// Membership is recorded first so that isGroupRewardReady can see
								// the new state before the reward screen is shown.
								setGroupJoined(response.json.getInt("response") == 1);
								if (isGroupRewardReady())
								{
									showGroupJoinReward();
								}
							}
							catch (JSONException ex)
							{
								ex.printStackTrace();
							}
							finally 
							{
								actionQueue.next();
							}
						}

						@Override
						public void onError(VKError error)
						{
							super.onError(error);
							Gdx.app.log("clicker groups.join", "onError. error=" + error.toString());
							actionQueue.next();
						}

						@Override
						public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal)
						{
							super.onProgress(progressType, bytesLoaded, bytesTotal);
							Gdx.app.log("clicker groups.join", "onProgress. progressType=" + progressType.toString() 
									+ ", bytesLoaded=" + bytesLoaded + ", bytesTotal=" + bytesTotal);
						}
						
					});
				}
				else
				{
					actionQueue.next();
				}
			}
		};
	}
	
	/**
	 * onResult delegates to onLogin. A login error logs out through resetSession and still
	 * advances the queue so pending steps are not left waiting.
	 */
	public final VKCallback<VKAccessToken> loginCallback = new VKCallback<VKAccessToken>()
	{
		public void onLogin(VKAccessToken res)
		{
			Gdx.app.log("Clicker VK login", "userId=" + getUserKey());
			
			// The flag is cleared and flushed before the user level is reported, so a restart does not
			// repeat the VK entry path.
			GamePrefs.setEnterThroughVk(false);
			GamePrefs.flush();
			
			// The friend invite screen opens only if the menu screen is showing at login time, and
			// it is posted to the render thread.
			reportUserLevel();
			if (ScreenManager.isMenuScreen())
			{
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						ScreenManager.showFriendInviteScreen();
					}
				});
			}
			
			actionQueue.next();
		}
		
		@Override
		public void onError(VKError err)
		{
			resetSession();
			actionQueue.next();
		}

		@Override
		public void onResult(VKAccessToken res)
		{
			onLogin(res);
		}
	};



}
